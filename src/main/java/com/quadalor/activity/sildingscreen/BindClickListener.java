/*
 * Picks the bind path from bindType and codeRequested in priority order. auto and mo always win, a
 * requested code comes next, then mt, and everything else falls to SMS.
 */
package com.quadalor.activity.sildingscreen;

import android.view.View;

/**
 * 立即绑定：按绑定方式(reg_bind_type)发起上行短信绑定；已获取验证码时提交验证码；否则发起回拨绑定(mt)或短信验证码绑定
 */
public class BindClickListener implements View.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public BindClickListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String type = activity.bindType;
		// bindType must be non-null here, since equals is called on it directly.
		if (type.equals("auto") || type.equals("mo")) {
			KcWelcomeBindPhoneActivity.startMoBind(activity);
		} else if (activity.codeRequested) {
			KcWelcomeBindPhoneActivity.submitInputCode(activity);
		} else if (type.equals("mt")) {
			KcWelcomeBindPhoneActivity.confirmVoiceBind(activity, "voice");
		} else {
			KcWelcomeBindPhoneActivity.checkPhoneAndRequestBind(activity, "sms");
		}
	}
}
