/*
 * Opens the phone-binding screen from the dial activity's lead bar. It only launches that screen
 * and keeps no state of its own.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.sildingscreen.KcWelcomeBindPhoneActivity;

/**
 * 引导栏“立即绑定”：打开绑定手机页
 */
class BindPhoneClickListener implements View.OnClickListener {
	private final KcDialActivity activity;

	BindPhoneClickListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcWelcomeBindPhoneActivity.class));
	}
}
