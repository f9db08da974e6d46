/*
 * Sets bindType to mo before switchToMoBind, so any later tap on the bind button takes the mo
 * branch of BindClickListener.
 */
package com.quadalor.activity.sildingscreen;

import android.view.View;

/**
 * 短信绑定：切换为上行短信绑定方式
 */
public class MoBindClickListener implements View.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public MoBindClickListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindType = "mo";
		KcWelcomeBindPhoneActivity.switchToMoBind(activity);
	}
}
