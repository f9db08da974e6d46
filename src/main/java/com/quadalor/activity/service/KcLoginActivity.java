/*
 * Logs a user in with account and password, and records the session on success. startLogin
 * registers a receiver for "com.kc.logic.login", times the call, and sends the account, encoded
 * password, network mode and device model through KcHttpsClient. handleKcBroadcast parses the JSON
 * reply. On success it saves the phone number, uid and password in KcUserConfig and broadcasts
 * "com.kc.succeed_register"; result "-10" retries quietly, and other codes report the server's
 * reason. The outcome reaches handleBaseMessage as what 0 or 1, which closes the dialog and, on
 * success, the screen too.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.quadalor.base.KcHttpsClient;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.net.NetModeHelper;
import com.quadalor.util.PasswordEncoder;
import com.quadalor.util.StatsReporter;

import java.util.Hashtable;

/**
 * 登录界面
 */
public class KcLoginActivity extends KcBaseActivity {
	/**
	 * 登录监听
	 */
	private View.OnClickListener loginListener = new LoginClickListener(this);
	/**
	 * 用户名
	 */
	EditText accountEditText;
	/**
	 * 密码
	 */
	EditText passwordEditText;
	/**
	 * 用户名
	 */
	String account = "";
	/**
	 * 密码
	 */
	String password = "";
	/**
	 * 忘记密码？？
	 */
	private TextView forgotPasswordView;
	/**
	 * 登录按钮
	 */
	private Button loginButton;
	private Long startTime;
	private final char flagFalse = 0x00;
	private final char flagTrue = 0x01;
	/**
	 * A char used as a small counter of requests in the current attempt. startLogin adds one per
	 * request, and resetRetryCount sets it back to 0.
	 */
	char retryCount = flagFalse;

	/**
	 * 登录
	 */
	final void startLogin() {
		// Counted before sending, so an attempt that starts at 0 has retryCount 1 during its first
		// request.
		this.retryCount++;
		// Any earlier receiver is dropped before a new one is registered, so a retry does not
		// leave the old receiver in place.
		this.unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		this.registerReceiver(kcBroadcastReceiver, intentFilter);
		startTime = System.currentTimeMillis();
		StatsReporter.report(1012, startTime/1000L);
		String netMode = NetModeHelper.getNetMode();
		Hashtable props = new Hashtable();
		// Only a leading "+86" is removed, and the result is written back to account, so retries
		// send the value already stripped. For example, "+86123" becomes "123", while "86123" is
		// left as it is.
		if (this.account.indexOf("+86") == 0) {
			this.account = this.account.substring(3, this.account.length());
		}
		props.put("account", account);
		// Only the encoded form is sent; the plain text in password is what gets saved on success.
		props.put("passwd", PasswordEncoder.encode(this.password));
		props.put("netmode", netMode);
		props.put("ptype", android.os.Build.MODEL);
		KcHttpsClient.GetHttps(mContext, props);
	}

	/**
	 * 重置登录重试次数
	 */
	static void resetRetryCount(KcLoginActivity activity) {
		activity.retryCount = 0;
	}

	/**
	 * 登录/获取uid/
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String data = intent.getStringExtra("msg");
		Message message = this.mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("result");
			// Elapsed milliseconds since startTime. Each retry resets startTime, so this measures
			// only the latest request.
			StatsReporter.report(2013, System.currentTimeMillis() - startTime);
			if (resultCode.equals("0")) {
				KcUserConfig.setData(mContext,
						"PREFS_PHONE_NUMBER",
						jsonObject.getString("mobile"));// 手机号码
				KcUserConfig.setData(mContext, "PREFS_ID_OF_KC",
						jsonObject.getString("uid"));// 用户Id
				// Saves this.password, the text taken from the field, not the encoded form that
				// was sent.
				KcUserConfig.setData(mContext,
						"PREFS_PASSWORD_OF_KC", this.password);// 密码

				// The broadcast carries this app's package name in the "packname" extra.
				Intent intentsuc = new Intent("com.kc.succeed_register");
				intentsuc.putExtra("packname", mContext.getPackageName());
				sendBroadcast(intentsuc);
				bundle.putString("msg", getResources().getString(
						R.string.login_success));
				message.what = 0;
			} else if (resultCode.equals("-10")) {
				// Starting from 0, the first request sets the count to 1, and "-10" replies bring
				// retries at 2 and 3. A "-10" answer to the third request shows the reason. A
				// retry returns without posting a message, so nothing is closed or toasted yet.
				if (this.retryCount < 3) {
					this.startLogin();
					return;
				} else {
					bundle.putString("msg", jsonObject.getString("reason"));
					message.what = 1;
				}
			} else {
				// A "-99" reply with no network returns early, so no message is posted and only
				// the dialog closes.
				if (resultCode.equals("-99")) {
					dismissProgressDialog();
					if (!NetworkUtil.isNetworkAvailable(mContext)) {
						return;
					}
				}
				bundle.putString("msg", jsonObject.getString("reason"));
				message.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg",
					getResources().getString(R.string.login_fail_info));
			message.what = 1;
		}
		message.setData(bundle);
		this.mBaseHandler.sendMessage(message);

	}

	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 0: {
			dismissProgressDialog();
			// Success closes the screen; failure keeps it open so the user can edit the fields and
			// try again.
			finish();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
		case 1: {
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		this.initTitleNavBar();
		// The title reads change-account when a user is already logged in, and login otherwise.
		if (this.isLogin()) {
			this.mTitleTextView.setText(this.getResources().getString(
					R.string.setting_changeaccount));
		} else {
			this.mTitleTextView.setText(this.getResources().getString(
					R.string.login_top_title));
		}
		this.showLeftNavaBtn(R.drawable.title_back_jt);
		/** 用户名 */
		accountEditText = (EditText) findViewById(R.id.e_acount);
		this.setEditTextTextSize(this.accountEditText);
		accountEditText.setVisibility(View.VISIBLE);
		/** 密码 */
		passwordEditText = (EditText) findViewById(R.id.e_pwd);
		this.setEditTextTextSize(this.passwordEditText);
		passwordEditText.setVisibility(View.VISIBLE);
		/** 找回密码 TextView */
		forgotPasswordView = (TextView) findViewById(R.id.login_tips);
		forgotPasswordView.setText(Html.fromHtml("<u>忘记密码?</u>"));
		forgotPasswordView.setVisibility(View.VISIBLE);
		forgotPasswordView
				.setOnClickListener(new ForgotPasswordClickListener(this));
		/** 登录Button */
		loginButton = (Button) findViewById(R.id.e_login);
		loginButton.setVisibility(View.VISIBLE);
		loginButton.setText(this.getResources().getString(
				R.string.welcome_manual_login));
		loginButton.setOnClickListener(loginListener);
		/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
	}
}
