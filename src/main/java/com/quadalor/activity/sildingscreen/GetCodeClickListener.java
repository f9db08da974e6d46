/*
 * Marks a code as requested before sending the SMS bind request, so a later tap on the bind button
 * submits the code instead. It then watches the SMS provider for the incoming message.
 */
package com.quadalor.activity.sildingscreen;

import android.net.Uri;
import android.view.View;

/**
 * 获取验证码：请求服务器发短信验证码，并监听短信以读出验证码
 */
public class GetCodeClickListener implements View.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public GetCodeClickListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KcWelcomeBindPhoneActivity.markCodeRequested(activity);
		KcWelcomeBindPhoneActivity.checkPhoneAndRequestBind(activity, "sms");
		// Registration is skipped when smsObserver is null.
		if (activity.smsObserver != null) {
			activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
					activity.smsObserver);
		}
	}
}
