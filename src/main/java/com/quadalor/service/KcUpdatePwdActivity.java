/*
 * Runs the password change screen on the shared kc_login layout. An isUpdatePwdTip intent extra
 * decides whether the user types the old password or the stored one is used. The click listener
 * checks the inputs in a fixed order. It then builds a bundle with the uid, both passwords run
 * through KcRc4.rc4HexOut and an MD5 signature, and starts KcCoreService after registering a
 * receiver for "com.kc.logic.updatepwd". handleKcBroadcast saves the new password on result "0"
 * and posts a message, and handleBaseMessage clears the fields and toasts the bundle text. Timing
 * events go to Resource.appendJsonAction, measured from the start of onCreate.
 */
package com.quadalor.service;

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

import com.quadalor.AppConfig;
import com.quadalor.KcBaseActivity;
import com.quadalor.activity.KcBaseLibActivity;
import com.quadalor.R;
import com.quadalor.activity.service.KcFindPwdActivity;
import com.quadalor.KcApplication;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

public class KcUpdatePwdActivity extends KcBaseActivity {

	/* 修改密码失败 */
	private static final char MSG_ID_UpdatePwdFail = 0x01;
	/* 修改密码成功 */
	private static final char MSG_ID_UpdatePwdSucceed = 0x00;
	/* 忘记密码 */
	private TextView mGetPwd;
	/* 旧密码 */
	private EditText mOldPwd;
	/* 新密码 */
	private EditText mNewPwd;
	/* 再次输入新密码 */
	private EditText mNewPwd2;
	/* 修改密码按钮 */
	private Button mUpdatePwdBtn;
	/* 温馨提示信息标题 */
	private TextView mShowHintTitle;
	/* 温馨提示信息内容 */
	private TextView mShowHintInfo;
	/* 提示进行密码修改 */
	private boolean isUpdatePwdTip = false;
	/* 新密码 */
	private String new_pwd = "";
	/**
	 * Set first in onCreate; handleKcBroadcast reports the elapsed milliseconds from here as event
	 * 2135.
	 */
	Long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		// Event 1134 gets the start time in seconds (milliseconds / 1000).
		Resource.appendJsonAction(1134, startTime/1000);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("修改密码");
		showLeftNavaBtn();

		isUpdatePwdTip = getIntent().getBooleanExtra("isUpdatePwdTip", false);
		init();
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化界面.
	 */
	private void init() {
		if (!isUpdatePwdTip) {
			mOldPwd = (EditText) findViewById(R.id.e_pwd);
			mOldPwd.setHint(R.string.hintoldpwd);
			mOldPwd.setVisibility(View.VISIBLE);
			setEditTextTextSize(mOldPwd);
		}
		mNewPwd = (EditText) findViewById(R.id.new_pwd);
		mNewPwd.setVisibility(View.VISIBLE);
		setEditTextTextSize(mNewPwd);
		mNewPwd2 = (EditText) findViewById(R.id.new_pwd2);
		mNewPwd2.setVisibility(View.VISIBLE);
		setEditTextTextSize(mNewPwd2);
		mGetPwd = (TextView) findViewById(R.id.login_tips);
		mGetPwd.setText(Html.fromHtml("<u>忘记密码?</u>"));
		mGetPwd.setVisibility(View.VISIBLE);
		// Opens KcFindPwdActivity and logs an analytics event before doing so.
		mGetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "hklForgetPswClick");
				Intent intent = new Intent();
				intent.setClass(mContext, KcFindPwdActivity.class);
				startActivity(intent);
			}

		});

		mUpdatePwdBtn = (Button) findViewById(R.id.e_login);
		mUpdatePwdBtn.setVisibility(View.VISIBLE);
		mUpdatePwdBtn.setText("修改密码");
		mUpdatePwdBtn.setOnClickListener(mUpdatePwdListener);

		mShowHintTitle = (TextView) findViewById(R.id.v_showmoretitle);
		mShowHintInfo = (TextView) findViewById(R.id.v_showmoreinfo);
		mShowHintTitle.setVisibility(View.VISIBLE);
		mShowHintInfo.setText("密码位数为6-16位，密码可以是任意字符组合。");
		mShowHintInfo.setVisibility(View.VISIBLE);

	}
	

	/**
	 * 修改密码按钮监听.
	 */
	private View.OnClickListener mUpdatePwdListener = new View.OnClickListener() {

		// These are listener fields, so they persist between taps, but each click reassigns them
		// before use.
		String old_pwd = "";
		String judge_pwd = ""; // 保存的密码
		String new_pwd2 = "";

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "hk3GhangePswClick");
			judge_pwd = KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC");
			
			// In normal mode the typed old password must match the stored one ignoring case; in
			// tip mode the stored password is taken as the old one.
			if (!isUpdatePwdTip) {
				old_pwd = mOldPwd.getText().toString();
				if (old_pwd.length() == 0) {
					mToast.show("旧密码不能为空! ", Toast.LENGTH_SHORT);
					return;
				} else if (!old_pwd.equalsIgnoreCase(judge_pwd)) {
					mToast.show("旧密码输入错误! ", Toast.LENGTH_SHORT);
					return;
				}
			} else {
				old_pwd = KcUserConfig.getDataString(mContext,
						"PREFS_PASSWORD_OF_KC");
			}
			new_pwd = mNewPwd.getText().toString();
			new_pwd2 = mNewPwd2.getText().toString();
			// The checks run in order, and the first failure toasts and returns without a request.
			// Example: new "abc123", confirm "abc123", stored old "ABC123" stops at the
			// same-password check.
			if (new_pwd.length() == 0) {
				mToast.show("新密码不能为空! ", Toast.LENGTH_SHORT);
				return;
			} else if (new_pwd2.length() == 0) {
				mToast.show("请再次输入新密码! ", Toast.LENGTH_SHORT);
				return;
			} else if (!new_pwd.equals(new_pwd2)) {
				mToast.show("两次输入的密码不一致，请重新输入! ", Toast.LENGTH_SHORT);
				return;
			} else if (new_pwd.equalsIgnoreCase(new_pwd2) && old_pwd.equalsIgnoreCase(new_pwd2)) {
				mToast.show("旧密码与新密码相同，不需要修改! ", Toast.LENGTH_SHORT);
				return;
			}
			loadProgressDialog("正在修改密码,请稍后...");

			String uid = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			// The signature covers only the uid and AppConfig.signKey.
			String sign = KcMd5.md5(uid + AppConfig.signKey);
			Bundle bundle = new Bundle();
			bundle.putString("action",
					"com.kc.logic.updatepwd");

			bundle.putString("uid", uid);
			bundle.putString("oldpwd", KcRc4.rc4HexOut(old_pwd));
			bundle.putString("newpwd", KcRc4.rc4HexOut(new_pwd));

			bundle.putString("sign", sign);
			updatePassword(bundle);
		}

	};

	/**
	 * Unregisters the previous receiver, then registers before starting the service so the reply
	 * broadcast is received.
	 */
	private void updatePassword(Bundle bundle) {
		unregisterKcBroadcast();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.updatepwd");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentFilter);

		Intent i = new Intent(KcUpdatePwdActivity.this, KcCoreService.class);
		i.putExtras(bundle);
		startService(i);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);

		String jStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jData = new JSONObject(jStr);
			String retStr = jData.getString("result");
			Resource.appendJsonAction(2135, System.currentTimeMillis() - startTime);
			
			// "0" means success here; saving new_pwd makes later old-password checks compare
			// against it. Any other result uses "reason", and a missing reason throws into the
			// generic failure message.
			if (retStr.equals("0")) {
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC",new_pwd);
				bundle.putString("msg", "密码修改成功！");
				message.what = MSG_ID_UpdatePwdSucceed;
				// 广播密码修改成功的通知
				Intent intent2 = new Intent("com.quadalor.succeed_register");
				intent2.putExtra("sucessRegister", true);
				sendBroadcast(intent2);
			} else {
				bundle.putString("msg", jData.getString("reason"));
				message.what = MSG_ID_UpdatePwdFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "密码修改失败，请稍后再试！");
			message.what = MSG_ID_UpdatePwdFail;
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Both codes are handled the same way: dismiss the dialog, clear the inputs (the old field
		// only when it exists) and toast the bundle text.
		case MSG_ID_UpdatePwdSucceed:
		case MSG_ID_UpdatePwdFail:
			dismissProgressDialog();
			if (!isUpdatePwdTip) {
				mOldPwd.setText("");
			}
			mNewPwd.setText("");
			mNewPwd2.setText("");
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
	}

}
