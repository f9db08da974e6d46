/*
 * Opens the registration screen from the dial activity's lead bar. It only launches that screen
 * and keeps no state of its own.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.sildingscreen.KcWelcomeNewRegisterActivity;

/**
 * 引导栏“注册”：打开注册页
 */
class RegisterClickListener implements View.OnClickListener {
	private final KcDialActivity activity;

	RegisterClickListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcWelcomeNewRegisterActivity.class));
	}
}
