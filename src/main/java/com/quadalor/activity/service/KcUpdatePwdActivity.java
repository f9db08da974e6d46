/*
 * Runs the password-change screen, reusing the login layout for both the first-login prompt and
 * the normal change from settings. The isUpdatePwdTip extra picks the mode, and in prompt mode the
 * old-password field is hidden. registerUpdatePwdReceiver must run before a request so that
 * handleKcBroadcast gets the "com.kc.logic.updatepwd" result. handleKcBroadcast parses the reply,
 * posts code 0 (success) or 1 (failure) to mBaseHandler with a toast message in the bundle, and
 * handleBaseMessage shows it. newPwd has to be set before the reply arrives, because it is what
 * gets saved on success.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.StatsReporter;

//更改密码：首次登录提示、我 的密码 修改
public class KcUpdatePwdActivity extends KcBaseActivity{
	/**
	 * Set in onCreate and used to report how long the screen took to get a reply.
	 */
	Long startTime;
	EditText oldPwdEdit ;
	EditText confirmPwdEdit;
	EditText newPwdEdit;
	private Button submitButton;
	private TextView moreTitleView;
	private TextView moreInfoView;
	private TextView forgetPwdLink;
	boolean fromUpdateTip = false;		//区别登录界面还是系统提示
	String newPwd ="";//修改成功后保存的新密码

	private View.OnClickListener submitListener = new SubmitPwdClickListener(this);

	// 重新注册广播，接收修改密码结果
	static void registerUpdatePwdReceiver(KcUpdatePwdActivity activity) {
		activity.unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.updatepwd");
		activity.kcBroadcastReceiver = activity.new KcBroadcastReceiver();
		activity.registerReceiver(activity.kcBroadcastReceiver, filter);
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// On success the input fields are cleared; the old-password field is cleared only when it
		// is visible (not fromUpdateTip).
		case 0:
			dismissProgressDialog();
			if(!fromUpdateTip){
				oldPwdEdit.setText(null);
			}
			newPwdEdit.setText(null);
			confirmPwdEdit.setText(null);
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		// On failure the inputs are kept so the user can correct them.
		case 1:
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
		
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String LoginStr = intent.getStringExtra("msg");
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		try {
			com.quadalor.json.me.JSONObject one_json = new com.quadalor.json.me.JSONObject(LoginStr);
			String ResultCode = one_json.getString("result");
			//上报
			StatsReporter.report(2135, (System.currentTimeMillis() - startTime));
			
			if (ResultCode.equals("0")) {// 返回成功0 
				// The stored password is replaced with newPwd, and "com.kc.succeed_register" is
				// broadcast so that other screens reading it pick up the change.
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", newPwd);
				b.putString("msg", getResources().getString(R.string.updatepwd_change_success));//修改密码完成
				msg.what = 0;
				//本地数据存储了 密码 所以要发广播告诉mainactivity和充值界面 使之获得最新密码
				Intent resultIntent = new Intent("com.kc.succeed_register");
				resultIntent.putExtra("sucessRegister", true);
				resultIntent.putExtra("packname", mContext.getPackageName());
				sendBroadcast(resultIntent);
			} else {// 返回其他 异常
				// A "-99" reply with no network only dismisses the progress dialog and returns
				// without a toast; with a network it falls through to show "reason".
				if (ResultCode.equals("-99")) {
					dismissProgressDialog();
					if (!NetworkUtil.isNetworkAvailable(mContext))
						return;
				}
				// A missing "reason" throws here, and the catch below shows the generic failure
				// text instead.
				ResultCode = one_json.getString("reason");
				b.putString("msg", ResultCode);
				msg.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			b.putString("msg", getResources().getString(R.string.updatepwd_change_fail));
			msg.what = 1;
		}
		msg.setData(b);
		mBaseHandler.sendMessage(msg);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//上报
		startTime = System.currentTimeMillis();
		// Reports the open time in seconds, while startTime stays in milliseconds for the later
		// duration report.
		StatsReporter.report(1134, startTime/1000);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		// 初始化基础讯息
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.setting_changepwd));//更改密码
		showLeftNavaBtn(R.drawable.title_back_jt);
		
		fromUpdateTip = getIntent().getBooleanExtra("isUpdatePwdTip", false);
		
		// In prompt mode the old-password field is hidden, so only the new password and its
		// confirmation are entered.
		if(fromUpdateTip){
			oldPwdEdit = (EditText) findViewById(R.id.e_pwd);
			oldPwdEdit.setVisibility(View.GONE);
		}else{
			//旧密码输入框
			oldPwdEdit = (EditText) findViewById(R.id.e_pwd);
			oldPwdEdit.setHint(R.string.login_hint_oldpwd);
			oldPwdEdit.setVisibility(View.VISIBLE);
			setEditTextTextSize(oldPwdEdit);
		}
		
		
		//新密码输入框
		newPwdEdit = (EditText) findViewById(R.id.new_pwd);
		newPwdEdit.setVisibility(View.VISIBLE);
		setEditTextTextSize(newPwdEdit);
		
		//确认密码输入框
		confirmPwdEdit = (EditText) findViewById(R.id.new_pwd2);
		confirmPwdEdit.setVisibility(View.VISIBLE);
		setEditTextTextSize(confirmPwdEdit);
		//忘记密码
		forgetPwdLink = (TextView) findViewById(R.id.login_tips);
		forgetPwdLink.setText(Html.fromHtml("<u>忘记密码?</u>"));
		forgetPwdLink.setVisibility(View.VISIBLE);
		forgetPwdLink.setOnClickListener(new ForgetPwdClickListener(this));
		// 下一步
		submitButton = (Button) findViewById(R.id.e_login);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(getResources().getString(	R.string.setting_changepwd));//修改按钮名字
		submitButton.setOnClickListener(submitListener);
		//修改密码提示
		moreTitleView = (TextView) findViewById(R.id.v_showmoretitle);
		moreInfoView = (TextView) findViewById(R.id.v_showmoreinfo);
		moreTitleView.setVisibility(View.VISIBLE);
		moreInfoView.setText(R.string.updatepwd_warm);
		moreInfoView.setVisibility(View.VISIBLE);
		KcApplication.getInstance().addActivity(this);
	}
	
}
