package com.quadalor.activity.sildingscreen;

import android.view.View;

/**
 * 立即绑定：按绑定方式(reg_bind_type)发起上行短信绑定、回拨绑定或提交验证码
 */
public class BindClickListener implements View.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public BindClickListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String type = activity.bindType;
		if (type.equals("auto") || type.equals("mo")) {
			KcWelcomeBindPhoneActivity.startMoBind(activity);
		} else if (type.equals("mt")) {
			KcWelcomeBindPhoneActivity.confirmVoiceBind(activity, "voice");
		} else if (activity.codeRequested) {
			KcWelcomeBindPhoneActivity.submitInputCode(activity);
		} else {
			KcWelcomeBindPhoneActivity.checkPhoneAndRequestBind(activity, "sms");
		}
	}
}
