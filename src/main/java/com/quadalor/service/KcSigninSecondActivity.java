/*
 * Runs a daily sign-in screen with two buttons, normal and risk. Both build the same signed bundle
 * from stored account values; the risk one adds a sign_mode extra. SigninSecondRequest registers a
 * receiver for the sign-in action and starts KcCoreService. handleKcBroadcast parses the JSON
 * reply into sign_result, sign_count_info and msgString, then posts a message code to
 * mBaseHandler. handleBaseMessage reads those fields to update the views. Codes "0" and "1" both
 * count as success, anything else as failure. The pay-info text is fixed once in onCreate and only
 * revealed after a success.
 */
package com.quadalor.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KcBaseActivity;
import com.quadalor.activity.KcBaseLibActivity;
import com.quadalor.KcUtil;
import com.quadalor.R;
import com.quadalor.base.CustomLog;
import com.quadalor.KcApplication;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

public class KcSigninSecondActivity extends KcBaseActivity {
	String TAG = "sign_in_second";
	LinearLayout SignInButton_Second_layout;
	TextView SigninNoticeViewSecond;
	TextView TitletostSecond;
	TextView SignContentViewSecond;
	TextView TotalGive_Second,TotalFavourate_Second,FavourateContentViewSecond;
	Button SignInButton_now_second;
	Button SignInButton_Adventure;
	/**
	 * Fallback notice text, shown whenever sign_result has 2 or fewer characters; a failure reply
	 * with a reason overwrites it.
	 */
	String msgString = "\u7b7e\u5230\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
	private final int MSG_ID_Signin_Fail_Message = 1;
	private final int MSG_ID_Signin_Success_Message = 0;
	ProgressDialog mProgress;
	/**
	 * Notice text built from the reply's sign_result, a newline and sign_count; it is shown only
	 * when longer than 2 characters.
	 */
	String sign_result = "";
	String sign_count = "";
	/**
	 * Extra count text for TotalGive_Second, shown only when longer than 2 characters; if a reply
	 * lacks the key, the earlier value stays.
	 */
	String sign_count_info = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_everyday_signin_second);
		initTitleNavBar();
		super.mTitleTextView.setText("\u6bcf\u65e5\u7b7e\u5230");
		super.showLeftNavaBtn();
		SignInButton_Second_layout = (LinearLayout) findViewById(R.id.SignInButton_layout_second);
		SigninNoticeViewSecond = (TextView) findViewById(R.id.SigninNoticeViewSecond);
		// The stored header replaces the layout's default text only when it is non-empty.
		if (KcUserConfig.getDataString(mContext,
				"sign_header").length() > 0) {
			SigninNoticeViewSecond.setText(KcUserConfig.getDataString(mContext,
					"sign_header"));
			CustomLog.i(TAG, "KcUserConfig.JKey_sign_header_second = "
							+ KcUserConfig.getDataString(mContext,"sign_header"));
		}
		TitletostSecond = (TextView) findViewById(R.id.Titletost_Second);
		SignContentViewSecond = (TextView) findViewById(R.id.SignContentView_Second);
		if (KcUserConfig.getDataString(mContext, "sign_explain").length() > 0)
			SignContentViewSecond.setText(KcUserConfig.getDataString(mContext,
					"sign_explain"));
		TotalGive_Second = (TextView) findViewById(R.id.TotalGive_Second);
		TotalFavourate_Second = (TextView) findViewById(R.id.TotalFavourate_Second);
		FavourateContentViewSecond = (TextView) findViewById(R.id.FavourateContentView_Second);
		// These two views stay hidden until a success message makes them visible in
		// handleBaseMessage.
		TotalFavourate_Second.setVisibility(View.GONE);
		FavourateContentViewSecond.setVisibility(View.GONE);
		// Pay info is read only here, so a success later in the activity's life shows the value
		// from creation time.
		String payInfo = KcUtil.getPayInfo(mContext);
		// An empty pay-info string selects the sign_in_share resource text instead.
		if("".equals(payInfo)){
			FavourateContentViewSecond.setText(R.string.sign_in_share);
		}else{
			FavourateContentViewSecond.setText(payInfo);
		}
		SignInButton_now_second = (Button) findViewById(R.id.SignInButton_now_second);
		// Both buttons lead to SigninSecondRequest; they differ only in progress text and the
		// sign_mode extra.
		SignInButton_now_second.setOnClickListener(getSignInMethod);
		SignInButton_Adventure = (Button) findViewById(R.id.SignInButton_Adventure);
		SignInButton_Adventure.setOnClickListener(getSignInadventureMethod);
		KcApplication.getInstance().addActivity(this);
	}

	// Adventure (risk) sign-in
	private View.OnClickListener getSignInadventureMethod = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// This dialog is closed only by dismissProgressDialog in handleBaseMessage.
			loadProgressDialog("\u6b63\u5728\u5192\u9669\u7b7e\u5230,\u8bf7\u7a0d\u5019...");
			String acount = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			// Only the MD5 hash of the stored password is sent, and that hash also feeds the
			// signature.
			String pwd = KcMd5.md5(KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC"));
			// The signature is the MD5 of the account id, the hashed password and a fixed suffix,
			// concatenated in that order.
			String gSign = KcMd5.md5(acount + pwd + "YOUR_SIGN_KEY");

			Bundle bundle = new Bundle();
			bundle.putString("action",
					"com.kc.logic.sign_in");
			bundle.putString("uid", acount);
			bundle.putString("pwd", pwd);
			bundle.putString("sign", gSign);
			// This extra is the only bundle difference from the normal listener; the signature is
			// built the same way.
			bundle.putString("sign_mode","risk");
			SigninSecondRequest(bundle);
		}
	};

	// Normal sign-in
	private View.OnClickListener getSignInMethod = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Builds the same bundle as the risk listener, but without sign_mode.
			loadProgressDialog("\u6b63\u5728\u666e\u901a\u7b7e\u5230,\u8bf7\u7a0d\u5019...");
			String acount = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			String pwd = KcMd5.md5(KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC"));
			String gSign = KcMd5.md5(acount + pwd + "YOUR_SIGN_KEY");

			Bundle bundle = new Bundle();
			bundle.putString("action",
					"com.kc.logic.sign_in");
			bundle.putString("uid", acount);
			bundle.putString("pwd", pwd);
			bundle.putString("sign", gSign);
			SigninSecondRequest(bundle);
		}
	};

	/**
	 * Sends the sign-in request to the core service and listens for its result.
	 */
	public void SigninSecondRequest(Bundle bundle) {
		// This runs before kcBroadcastReceiver is replaced below, while the field still refers to
		// any receiver registered by an earlier tap.
		unregisterKcBroadcast();
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("com.kc.logic.sign_in");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		// The receiver is registered before the service starts, so an immediate reply can still be
		// caught.
		registerReceiver(kcBroadcastReceiver, ifilter);
		Intent localIntent = new Intent(this, KcCoreService.class);
		localIntent.putExtras(bundle);
		// The service receives action, uid, pwd, sign and, for the risk button, sign_mode.
		startService(localIntent);
	}

	/**
	 * Handles the data returned by the sign-in request.
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The reply is a JSON string in the msg extra; a value that fails to parse ends up in the
		// outer catch.
		String signStr = intent.getStringExtra("msg");
		// The message is obtained before parsing, so every path, including the outer catch, sends
		// exactly one.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject kcSign = new JSONObject(signStr);
			String signResult = kcSign.getString("result");
			CustomLog.i(TAG, "signResult = " + signResult);
			// "0" is tested first here, but the "0" and "1" branches extract the same keys and
			// both post the success code.
			if (signResult.equals("0")) {
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if (signResult != null) {
					sign_result = signResult.toString();
					CustomLog.i(TAG, "sign_result1 = " + sign_result);
				}
				try {
					signResult = kcSign.getString("sign_count");
					if (signResult != null) {
						// Example: sign_result "Signed" and sign_count "3 days" become "Signed\n3
						// days", 14 characters, which passes the length check.
						sign_result = sign_result + "\n"
								+ signResult.toString();
						CustomLog.i(TAG, "sign_result2 = " + sign_result);
						CustomLog.i(TAG, "sign_count = " + sign_count);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					// When this key is absent, sign_count_info keeps its earlier value.
					signResult = kcSign.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (signResult != null) {
					sign_count_info = signResult.toString();
					CustomLog.i(TAG, "sign_count_info = "+sign_count_info);
				}
				// Code 0 is the success message, so both result codes reach the same display case.
				msg.what = MSG_ID_Signin_Success_Message;
			} else if (signResult.equals("1")) {
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if (signResult != null) {
					sign_result = signResult.toString();
					CustomLog.i(TAG, "sign_result1 = " + sign_result);
				}
				try {
					signResult = kcSign.getString("sign_count");
					if (signResult != null) {
						sign_result = sign_result + "\n"
								+ signResult.toString();
						CustomLog.i(TAG, "sign_result2 = " + sign_result);
						CustomLog.i(TAG, "sign_count = " + sign_count);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					signResult = kcSign.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (signResult != null) {
					sign_count_info = signResult.toString();
					CustomLog.i(TAG, "sign_count_info = "+sign_count_info);
				}
				msg.what = MSG_ID_Signin_Success_Message;
			} else {
				// The reason text in msgString is shown unless sign_result is still longer than 2
				// from an earlier reply. A reply without a reason leaves msgString as it was.
				try {
					signResult = kcSign.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (signResult != null) {
					msgString = signResult.toString();
					CustomLog.i(TAG, "msgString = " + msgString);
				}
				msg.what = MSG_ID_Signin_Fail_Message;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01\uff01");
			msg.what = MSG_ID_Signin_Fail_Message;
		}
		msg.setData(bundle);
		// handleBaseMessage below switches on the what code of this message.
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();
			// A sign_result of "ok" (length 2) falls back to msgString; "A\nB" (length 3) is
			// shown.
			if (sign_result.length() > 2) {
				CustomLog.i(TAG, "length = " + sign_result.length());
				SigninNoticeViewSecond.setText(sign_result);
				// Once reply text is shown, the buttons' layout is hidden, so neither sign-in mode
				// can be tapped again.
				SignInButton_Second_layout.setVisibility(View.GONE);
				if(sign_count_info.length() >2){
					TotalGive_Second.setText(sign_count_info+"\n\n");
					TotalGive_Second.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewSecond.setText(msgString);
			}
			// Only a success hides the intro texts and reveals the pay-info views, whose text was
			// set in onCreate.
			TitletostSecond.setVisibility(View.GONE);
			SignContentViewSecond.setVisibility(View.GONE);
			TotalFavourate_Second.setVisibility(View.VISIBLE);
			FavourateContentViewSecond.setVisibility(View.VISIBLE);
			break;
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			// A failure can still show sign_result from an earlier reply, because that field is
			// never cleared.
			if (sign_result.length() > 2) {
				CustomLog.i(TAG, "length = " + sign_result.length());
				SigninNoticeViewSecond.setText(sign_result);
				SignInButton_Second_layout.setVisibility(View.GONE);
				if(sign_count_info.length() >2){
					TotalGive_Second.setText(sign_count_info+"\n\n");
				TotalGive_Second.setVisibility(View.VISIBLE);
				}
			} else {
				SigninNoticeViewSecond.setText(msgString);
			}
			break;
		}
	}

}
