/*
 * Runs a daily sign-in screen. A tap builds a signed request bundle from stored account values,
 * registers a broadcast receiver for the sign-in action and starts KcCoreService with the bundle.
 * handleKcBroadcast parses the JSON reply into the fields sign_result, sign_count_info and
 * msgString, then posts a message code to mBaseHandler. handleBaseMessage reads those same fields
 * to update the views. Result codes "1" and "0" both take the success path; any other code, or a
 * parse failure, takes the failure path. The fields live as long as the activity, so a reply
 * missing a key can show text stored by an earlier one.
 */
package com.quadalor.service;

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
import com.quadalor.commonlyused.KcCommStaticFunction;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

public class KcSigninFirstActivity extends KcBaseActivity{
	private String TAG = "sign_in_first";
	private LinearLayout SignInButton_First_layout;
	private TextView SigninNoticeViewFirst;
	private TextView TitletostFirst;
	private TextView SignContentViewFirst;
	private TextView TotalGive_First,TotalFavourate_First,FavourateContentViewFirst,mMoreInfo;
	private Button SignInButton_now_first;
	/**
	 * Fallback notice text, shown whenever sign_result has 2 or fewer characters; a failure reply
	 * carrying a reason overwrites it.
	 */
	private String msgString = "\u7b7e\u5230\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
	/**
	 * Message codes posted by handleKcBroadcast and switched on in handleBaseMessage.
	 */
	private final int MSG_ID_Signin_Fail_Message = 1;
	private final int MSG_ID_Signin_Success_Message = 0;
	/**
	 * Holds the reply's sign_result, a newline and sign_count; it is displayed only when longer
	 * than 2 characters.
	 */
	private String sign_result = "";
	private String sign_count = "";
	/**
	 * Extra count text for TotalGive_First, shown only when longer than 2 characters.
	 */
	private String sign_count_info = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_everyday_signin_first);
		initTitleNavBar();
		super.mTitleTextView.setText("\u6bcf\u65e5\u7b7e\u5230");
		super.showLeftNavaBtn();
		SignInButton_First_layout = (LinearLayout)findViewById(R.id.SignInButton_layout_first);
		SigninNoticeViewFirst = (TextView)findViewById(R.id.SigninNoticeViewFirst);
		// The stored header replaces the layout's default text only when it is non-empty.
		if(KcUserConfig.getDataString(mContext, "sign_header").length() >0){
			SigninNoticeViewFirst.setText(KcUserConfig.getDataString(mContext, "sign_header"));
		}
		TitletostFirst = (TextView)findViewById(R.id.Titletost_First);
		SignContentViewFirst = (TextView)findViewById(R.id.SignContentView_First);
		if(KcUserConfig.getDataString(mContext, "sign_explain").length() >0)
			SignContentViewFirst.setText(KcUserConfig.getDataString(mContext, "sign_explain"));
		TotalGive_First = (TextView)findViewById(R.id.TotalGive_First);
		TotalFavourate_First = (TextView)findViewById(R.id.TotalFavourate_First);
		FavourateContentViewFirst = (TextView)findViewById(R.id.FavourateContentView_First);
		mMoreInfo = (TextView) findViewById(R.id.moreInfo);
		// These three views start hidden; after a success reply they are passed to
		// KcCommStaticFunction.setTextContent along with the pay info.
		TotalFavourate_First.setVisibility(View.GONE);
		FavourateContentViewFirst.setVisibility(View.GONE);
		mMoreInfo.setVisibility(View.GONE);
		SignInButton_now_first = (Button)findViewById(R.id.SignInButton_now_first);
		SignInButton_now_first.setOnClickListener(getSignInMethod);
		KcApplication.getInstance().addActivity(this);
	}

	private View.OnClickListener getSignInMethod = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// This dialog is closed only by dismissProgressDialog in handleBaseMessage, for either
			// message code.
			loadProgressDialog("\u6b63\u5728\u7b7e\u5230,\u8bf7\u7a0d\u5019...");
			String acount = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			// The stored password is sent only as its MD5 hash, and that hash, not the plain text,
			// also goes into the signature.
			String pwd = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
	        // The signature is the MD5 of the account id, the hashed password and a fixed suffix,
	        // concatenated in that order.
	        String gSign =KcMd5.md5(acount+pwd+"YOUR_SIGN_KEY");
	        
			Bundle bundle = new Bundle();
			// This is the same action string that SignFristRequest registers its reply filter for.
			bundle.putString("action", "com.kc.logic.sign_in");
			bundle.putString("uid", acount);
			bundle.putString("pwd", pwd);
			bundle.putString("sign", gSign);
			SignFristRequest(bundle);
		}
	};
	
	/**
	 * Sends the sign-in request to the core service and listens for its result.
	 */
	public void SignFristRequest(Bundle bundle) {
		// This runs before kcBroadcastReceiver is replaced below, while the field still refers to
		// any receiver registered by an earlier tap.
		unregisterKcBroadcast();
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("com.kc.logic.sign_in");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		// The receiver is registered before the service starts, so a reply sent right away can
		// still be caught.
		registerReceiver(kcBroadcastReceiver, ifilter);
		Intent localIntent = new Intent(this, KcCoreService.class);
		localIntent.putExtras(bundle);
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
			CustomLog.i(TAG, "signResult= "+signResult);
			// Codes "1" and "0" run the same extraction and both post the success code; only this
			// branch logs.
			if(signResult.equals("1")){
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if(signResult != null){
					sign_result = signResult.toString();
					CustomLog.i(TAG, "sign_result1 = "+sign_result);
				}
				try {
					signResult = kcSign.getString("sign_count");
					if(signResult != null){
						// Example: sign_result "Signed" and sign_count "3 days" give "Signed\n3
						// days", 14 characters, which passes the length check in
						// handleBaseMessage.
						sign_result = sign_result + "\n" + signResult.toString();
						CustomLog.i(TAG, "sign_count = "+sign_count);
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
				if(signResult != null){
					sign_count_info = signResult.toString();
					CustomLog.i(TAG, "sign_count_info = "+sign_count_info);
				}
				msg.what = MSG_ID_Signin_Success_Message;
			}
			else if(signResult.equals("0")){
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if(signResult != null){
					sign_result = signResult.toString();
				}
				try {
					signResult = kcSign.getString("sign_count");
					if(signResult != null){
						sign_result = sign_result + "\n" + signResult.toString();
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
				if(signResult != null){
					sign_count_info = signResult.toString();
				}
				msg.what = MSG_ID_Signin_Success_Message;
			}
			else{
				// The reason is shown through the failure case.
				try {
					// A reply without a reason leaves msgString unchanged, so the default text or
					// an earlier reason is shown.
					signResult = kcSign.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if(signResult != null){
					msgString = signResult.toString();
					CustomLog.i(TAG, "msgString = "+msgString);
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
		switch(msg.what){
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();
			// A sign_result of "ok" (length 2) falls back to msgString; "A\nB" (length 3) is
			// shown.
			if(sign_result.length() >2){
				SigninNoticeViewFirst.setText(sign_result);
				// Once a reply text is shown, the button layout is hidden so the button cannot be
				// tapped again.
				SignInButton_First_layout.setVisibility(View.GONE);
				if(sign_count_info.length() >2){
					TotalGive_First.setText(sign_count_info+"\n\n");
				TotalGive_First.setVisibility(View.VISIBLE);
				}
			}
			else{
				SigninNoticeViewFirst.setText(msgString);
			}
			// Only the success path hides the intro texts and fills the pay-info views, reading
			// the pay info fresh each time.
			TitletostFirst.setVisibility(View.GONE);
			SignContentViewFirst.setVisibility(View.GONE);
			String payInfo = KcUtil.getPayInfo(mContext);
			KcCommStaticFunction.setTextContent(TotalFavourate_First,FavourateContentViewFirst,mMoreInfo,payInfo,mContext);
			break;
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			// A failure can still show sign_result from an earlier reply, because that field is
			// only overwritten, never cleared.
			if(sign_result.length() >2){
				SigninNoticeViewFirst.setText(sign_result);
				SignInButton_First_layout.setVisibility(View.GONE);
				if(sign_count_info.length() >2){
					TotalGive_First.setText(sign_count_info+"\n\n");
				TotalGive_First.setVisibility(View.VISIBLE);
				}
			}
			else{
				SigninNoticeViewFirst.setText(msgString);
			}
			break;
		}
	}
}
