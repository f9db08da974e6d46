/*
 * Manual login screen that sends an account and encoded password to the server and saves the
 * returned identity on success. onCreate builds one of two layouts: with a "PhoneNumber" extra of
 * 11 or more characters it shows a prompt, a trial link and, for bind type "auto", one-key
 * registration; otherwise it shows account and password fields with forgot-password and
 * new-account links. The login listener calls login, which registers a receiver for
 * "com.kc.logic.login" before sending the request. handleKcBroadcast parses the reply and posts
 * firstConst or secondConst to handleBaseMessage, which opens the main screen or shows the error.
 * startTime links request and reply for timing statistics.
 */
package com.quadalor.activity.sildingscreen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcHttpsClient;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class KcWelcomeNewLoginActivity extends KcBaseActivity {
	
	/**
	 * Handler codes for login success (0) and failure (1), posted by handleKcBroadcast.
	 */
	private final char firstConst = 0; //0;
	private final char secondConst = 1;//1;
	EditText accountEditText;
	EditText passwordEditText;
	private TextView registerTextView;
	private TextView forgetPasswordTextView;
	private Button loginButton;
	private Button backButton;
	private TextView promptTextView;
	private boolean hideUserId = false;
	
	/**
	 * 登录请求
	 */
	void login(String account, String pwd) {
		// The receiver is replaced and registered before the request goes out, so the reply cannot
		// arrive unheard.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		startTime = System.currentTimeMillis();
		// Reports event 1012 with the start time in seconds; the reply handler later reports the
		// elapsed milliseconds.
		com.quadalor.util.StatsReporter.report(1012, startTime / 1000L);
		String netMode = com.quadalor.network.NetworkUtil.getNetMode();
		Hashtable params = new Hashtable();
		// Strips a leading "+86" only: "+86123" becomes "123", while "123+86" is sent unchanged.
		params.put("account", account.indexOf("+86") == 0 ? account.substring(3, account.length()) : account);
		// The password is encoded before sending, never passed in plain form.
		params.put("passwd", com.quadalor.util.PasswordEncoder.encode(pwd));
		params.put("netmode", netMode);
		params.put("ptype", Build.MODEL);
		KcHttpsClient.GetHttps(mContext, params);
	}
	
	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
		MobclickAgent.onEvent(mContext, "cgUserLoginReturn");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_manual_login);
		initTitleNavBar();
		mTitleTextView.setText("登录");
		showLeftNavaBtn(R.drawable.title_back_jt);
		Intent intent = getIntent();
		String phoneNumber = intent.getStringExtra("PhoneNumber");
		String bindtype=intent.getStringExtra("bindType");
		userId = intent.getStringExtra("userid");
		password = intent.getStringExtra("pwd");
		hideUserId = intent.getBooleanExtra("hideuserid", false);
		
		promptTextView = (TextView) findViewById(R.id.login_prompt_tv);
		accountEditText = (EditText) findViewById(R.id.welcome_logon);
		passwordEditText = (EditText) findViewById(R.id.welcome_logon_pwd);
		registerTextView = (TextView) findViewById(R.id.goRegister);
		forgetPasswordTextView = (TextView) findViewById(R.id.goGetPwd);
		backButton = (Button) findViewById(R.id.welcome_manual_back_btn);
		
		// Eleven or more characters selects the prompt layout; a null or shorter value falls back
		// to the plain login form.
		if(phoneNumber!=null&&phoneNumber.length()>=11){
			promptTextView.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			promptTextView.setText(R.string.main_login_prompt);
			accountEditText.setText(phoneNumber);
			forgetPasswordTextView.setText(Html.fromHtml("<u>开始体验  ></u>"));
			forgetPasswordTextView.setOnClickListener(openTrialClickListener);
			if(bindtype!=null&&bindtype.equals("auto")){
				registerTextView.setVisibility(View.VISIBLE);
				registerTextView.setText(Html.fromHtml("<u>一键注册  ></u>"));
				registerTextView.setOnClickListener(new OneKeyRegisterClickListener(this));
			}
		}else{
			// Fields start from the "userid" and "pwd" extras, but unless "hideuserid" is true a
			// stored non-empty account id replaces the account text.
			accountEditText.setText(userId);
			passwordEditText.setText(password);
			if(!hideUserId){
				String phone = KcUserConfig.getDataString(mContext,
						"PREFS_ID_OF_KC");
				if(phone.length()>0){
					accountEditText.setText(phone);
				}
			}
			forgetPasswordTextView.setText(Html.fromHtml("<u>忘记密码?</u>"));
			forgetPasswordTextView.setOnClickListener(forgetPasswordClickListener);
			registerTextView.setText(Html.fromHtml("<u>注册新账号</u>"));
			registerTextView.setOnClickListener(new RegisterNewAccountClickListener(this));
		}
		setEditTextTextSize(accountEditText);
		setEditTextTextSize(passwordEditText);
		loginButton = (Button) findViewById(R.id.welcome_manual_login_btn);
		loginButton.setOnClickListener(loginClickListener);
		backButton = (Button) findViewById(R.id.welcome_manual_back_btn);
		backButton.setOnClickListener(new BackButtonClickListener(this));
		KcApplication.getInstance().addActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			MobclickAgent.onEvent(mContext, "cfUserLoginPhoneReturn");

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 登录
	 */
	private View.OnClickListener loginClickListener = new WelcomeLoginClickListener(this);
	/**
	 * 忘记密码
	 */
	private View.OnClickListener forgetPasswordClickListener = new ForgetPasswordClickListener(this);
	/**
	 * 开始体验
	 */
	private View.OnClickListener openTrialClickListener = new OpenTrialClickListener(this);
	
	boolean autoLoginEnabled = true;
	private String userId;
	/**
	 * Saved as the stored password on a successful reply, so it must hold the password used in the
	 * request.
	 */
	String password;
	/**
	 * handler 处理信息
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch(msg.what){
		// Success: returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP, finishes this one,
		// then asks ActivityManager to restart this package.
		case firstConst:{
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			Intent intent = new Intent(this, KC2011.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			finish();
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			break;
		}
		case secondConst :{
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
		}
	}
	
	/**
	 * Set in login and unboxed by handleKcBroadcast; a reply before any login throws there, and
	 * the catch reports it as a login failure.
	 */
	Long startTime;
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject object = new JSONObject(msg);
			String result = object.getString("result");
			// Elapsed time since login, reported as event 2013 for every parsed reply, successful
			// or not.
			com.quadalor.util.StatsReporter.report(2013, System.currentTimeMillis()-startTime);
			// Only "0" counts as success here; any other result shows the server's reason text.
			if(result.equals("0")){	
				
				// Clears the logged-out flag, then stores uid, password and mobile, and broadcasts
				// "com.kc.succeed_register" with this package name.
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_ISLOGOUTBUTTON, false);
				String mobile = object.getString("mobile");
				String uid = object.getString("uid");
				KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", uid);
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", password);
				KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", mobile);
				Intent sendBroadcast = new Intent("com.kc.succeed_register");
	    		sendBroadcast.putExtra("packname", mContext.getPackageName());
	    		sendBroadcast(sendBroadcast);
				bundle.putString("msg", "保存成功！您现在就可以拨打电话啦！");
				message.what = firstConst;
				
			}else{
				bundle.putString("msg", object.getString("reason"));
				message.what = secondConst;
			}
		} catch (Exception e) {
			// Unparseable replies or missing fields fall back to a generic failure message.
			e.printStackTrace();
			
			bundle.putString("msg", "登录失败，请稍后再试！");
			message.what = secondConst;
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	
	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
