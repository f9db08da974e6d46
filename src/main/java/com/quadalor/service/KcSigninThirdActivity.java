/*
 * Runs the daily sign-in screen. onCreate fills the header and explanation text from stored
 * config, and a button tap sends a sign-in request bundle to KcCoreService after registering a
 * receiver for the matching action. handleKcBroadcast parses the JSON reply into the fields
 * sign_result, sign_count_info, satisfy_promotion and msgString, then posts a message code to
 * mBaseHandler. handleBaseMessage reads those same fields to update the views and, after a success
 * that satisfies the promotion, rebinds the button to getrecharge. The fields are shared state
 * between receiver and handler and are only overwritten when the reply carries a value, so they
 * keep earlier values across repeated sign-ins.
 */
package com.quadalor.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KC2011;
import com.quadalor.KcBaseActivity;
import com.quadalor.activity.KcBaseLibActivity;
import com.quadalor.KcUtil;
import com.quadalor.R;
import com.quadalor.KcApplication;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

/*** 签到第三层页面 */
public class KcSigninThirdActivity extends KcBaseActivity {
	String TAG = "sign_in_third";
	LinearLayout SignInButton_Third_layout;
	TextView SigninNoticeViewThird;
	TextView TitletostThird;
	TextView SignContentViewThird;
	TextView FavourateContentViewThird;
	TextView TotalFavourate_Third;
	TextView TotalGive_Third;

	Button SignInButton_now_third;
	ProgressDialog mProgress;
	/**
	 * Default failure text; a failure reply with a "reason" replaces it, and handleBaseMessage
	 * shows it whenever sign_result is too short to display.
	 */
	String msgString = "签到失败,请稍后再试!";
	/**
	 * Result "1" and result "0" both map to the success code; any other result, or a parse error,
	 * maps to the failure code.
	 */
	private final int MSG_ID_Signin_Fail_Message = 0x01;
	private final int MSG_ID_Signin_Success_Message = 0x00;

	/**
	 * Filled from the reply; handleBaseMessage shows sign_result and sign_count_info only when
	 * longer than 2 characters, so these empty defaults fall back to msgString.
	 */
	String sign_result = "";
	String sign_count = "";
	String sign_count_info = "";
	String satisfy_promotion = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_everyday_signin_third);
		initTitleNavBar();
		mTitleTextView.setText("每日签到");
		showLeftNavaBtn();
		SignInButton_Third_layout = (LinearLayout) findViewById(R.id.SignInButton_layout_third);
		SigninNoticeViewThird = (TextView) findViewById(R.id.SigninNoticeViewThird);
		// Replaces the layout's text only when a non-empty value is stored; the same check guards
		// sign_explain below.
		if (KcUserConfig.getDataString(mContext,
				"sign_header").length() > 0) {
			SigninNoticeViewThird.setText(KcUserConfig.getDataString(mContext,
					"sign_header"));
		}

		TitletostThird = (TextView) findViewById(R.id.Titletost_Third);
		SignContentViewThird = (TextView) findViewById(R.id.SignContentView_Third);
		if (KcUserConfig.getDataString(mContext,
				"sign_explain").length() > 0) {
			SignContentViewThird.setText(KcUserConfig.getDataString(mContext,
					"sign_explain"));
		}

		TotalGive_Third = (TextView) findViewById(R.id.TotalGive_Third);
		TotalFavourate_Third = (TextView) findViewById(R.id.TotalFavourate_Third);
		FavourateContentViewThird = (TextView) findViewById(R.id.FavourateContentView_Third);
		// Hidden at start; handleBaseMessage shows these two only when satisfy_promotion is not
		// "true".
		TotalFavourate_Third.setVisibility(View.GONE);
		FavourateContentViewThird.setVisibility(View.GONE);

		// An empty pay info falls back to the sign_in_share string resource; the text is set now
		// even though the view stays hidden until a reply arrives.
		String payInfo = KcUtil.getPayInfo(mContext);
		if ("".equals(payInfo)) {
			FavourateContentViewThird.setText(R.string.sign_in_share);
		} else {
			FavourateContentViewThird.setText(payInfo);
		}

		SignInButton_now_third = (Button) findViewById(R.id.SignInButton_now_third);
		// The same button later switches to getrecharge, so it has two roles depending on the last
		// reply.
		SignInButton_now_third.setOnClickListener(getSignInMethod);

		KcApplication.getInstance().addActivity(this);

	}

	/**
	 * 签到第三层开始
	 */

	private View.OnClickListener getSignInMethod = new View.OnClickListener() {
		public void onClick(View arg0) {
			// The dialog stays up until handleBaseMessage dismisses it for either message code.
			loadProgressDialog("正在签到,请稍候...");
			String acount = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			String pwd = KcMd5.md5(KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC"));
			// The signature is the MD5 of the account, the already hashed password and a fixed
			// key, concatenated in that order.
			String gSign = KcMd5.md5(acount + pwd
					+ "YOUR_SIGN_KEY");
			Bundle bundle = new Bundle();
			bundle.putString("action",
					"com.kc.logic.sign_in");
			bundle.putString("uid", acount);
			bundle.putString("pwd", pwd);
			bundle.putString("sign", gSign);
			bundle.putString("sign_mode", "promotion");
			SigninThirdRequest(bundle);

		}
	};

	/**
	 * Unregisters any earlier receiver so repeated taps do not stack receivers, and registers
	 * before starting the service so a fast reply broadcast is not sent before anyone listens.
	 */
	public void SigninThirdRequest(Bundle bundle) {
		unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.sign_in");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentFilter);
		Intent i = new Intent(KcSigninThirdActivity.this, KcCoreService.class);
		i.putExtras(bundle);
		startService(i);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String signStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject kcSign = new JSONObject(signStr);
			String signResult = kcSign.getString("result"); // 取返回结果中的result
															// "1"或"0"为签到结果，其他为失败
			Log.i(TAG, "signResult= " + signResult);
			// Example: {"result":"1","sign_result":"ok","sign_count":"3"} leaves sign_result as
			// "ok\n3"; a missing key makes getString throw, and the catch leaves that field
			// unchanged.
			if (signResult.equals("1")) {
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult)
				{
					sign_result = signResult.toString();
				}
				try {
					// The count is appended on its own line to sign_result; when it is missing,
					// the exception skips the append.
					signResult = kcSign.getString("sign_count");
					Log.i(TAG, "sign_count= " + signResult);
					if (null != signResult) {
						sign_result = sign_result + "\n"
								+ signResult.toString();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					signResult = kcSign.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult) {
					sign_count_info = signResult.toString();
				}

				try {
					signResult = kcSign.getString("satisfy_promotion");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult) {
					satisfy_promotion = signResult.toString();
				}

				message.what = MSG_ID_Signin_Success_Message;
			} else if (signResult.equals("0")) {
				try {
					signResult = kcSign.getString("sign_result");
				} catch (Exception e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult)
				{ 
					sign_result = signResult.toString();
				}
				try {
					signResult = kcSign.getString("sign_count");
					if (null != signResult) {
						sign_result = sign_result + "\n"
								+ signResult.toString();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					signResult = kcSign.getString("sign_count_info");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult) {
					sign_count_info = signResult.toString();
				}

				try {
					signResult = kcSign.getString("satisfy_promotion");
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult) {
					satisfy_promotion = signResult.toString();
				}
				Log.i(TAG, "satisfy_promotion = " + satisfy_promotion);

				message.what = MSG_ID_Signin_Success_Message;
			} else {
				// For any other result only msgString changes, so an earlier sign_result longer
				// than 2 characters is still what the screen shows.
				try {
					signResult = kcSign.getString("reason"); // 返回结果中取“reason”判断签到失败原因
				} catch (JSONException e) {
					e.printStackTrace();
					signResult = null;
				}
				if (null != signResult) {
					msgString = signResult.toString();
					Log.i(TAG, "msgString = " + msgString);
				}
				message.what = MSG_ID_Signin_Fail_Message;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "请求失败，请稍后再试！！");
			message.what = MSG_ID_Signin_Fail_Message;
		}

		// No views are touched here; all UI changes happen in handleBaseMessage from this message.
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();
			// Example: a sign_result of "ok" (2 characters) is not shown, and the screen falls
			// back to msgString.
			if (sign_result.length() > 2) {
				Log.i(TAG, "sign_result.length = " + sign_result.length());
				SigninNoticeViewThird.setText(sign_result);
				// Only the exact string "true" counts; satisfy_promotion stays "" when the reply
				// lacks it.
				if (satisfy_promotion.equals("true")) {
					SignInButton_Third_layout.setVisibility(View.VISIBLE);
					SignInButton_now_third.setText("马上激活");
					// After this, the next tap runs getrecharge instead of sending another
					// sign-in.
					SignInButton_now_third.setOnClickListener(getrecharge);

				} else {
					SignInButton_Third_layout.setVisibility(View.GONE);
				}
				if (sign_count_info.length() > 2) {
					TotalGive_Third.setText(sign_count_info + "\n\n");
					TotalGive_Third.setVisibility(View.VISIBLE);
				}

			} else {
				SigninNoticeViewThird.setText(msgString);
			}
			// The title and explanation are shown together and the favour views are hidden, or the
			// reverse; both pairs are never visible at once.
			if (satisfy_promotion.equals("true")) {
				TitletostThird.setVisibility(View.VISIBLE);
				SignContentViewThird.setVisibility(View.VISIBLE);
				TotalFavourate_Third.setVisibility(View.GONE);
				FavourateContentViewThird.setVisibility(View.GONE);
			} else {
				TitletostThird.setVisibility(View.GONE);
				SignContentViewThird.setVisibility(View.GONE);
				TotalFavourate_Third.setVisibility(View.VISIBLE);
				FavourateContentViewThird.setVisibility(View.VISIBLE);
			}
			break;
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			// A sign_result kept from an earlier reply still wins over msgString here and hides
			// the button layout.
			if (sign_result.length() > 2) {
				SigninNoticeViewThird.setText(sign_result);
				SignInButton_Third_layout.setVisibility(View.GONE);
				if (sign_count_info.length() > 2) {
					TotalGive_Third.setText(sign_count_info + "\n\n");
					TotalGive_Third.setVisibility(View.VISIBLE);
				}

			} else {
				SigninNoticeViewThird.setText(msgString);
			}

			break;
		}
	}

	/**
	 * 领取奖励
	 */
	private View.OnClickListener getrecharge = new View.OnClickListener() {
		// Reachable only after a successful reply with satisfy_promotion "true"; it closes this
		// screen and calls KC2011.changeTab with 2.
		public void onClick(View v) {
			KcSigninThirdActivity.this.finish();
			KcSigninThirdActivity.this.finish();
			KC2011.changeTab(2);
		}
	};

}
