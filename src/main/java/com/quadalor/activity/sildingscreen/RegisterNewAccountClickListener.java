/*
 * Opens KcRegisterActivity, where RegisterClickListener handles submission. The login screen is
 * not finished and stays on the back stack.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.service.KcRegisterActivity;

/**
 * 注册新账号：打开手机号注册界面(密码以短信下发)
 */
public class RegisterNewAccountClickListener implements View.OnClickListener {
	private final KcWelcomeNewLoginActivity activity;

	public RegisterNewAccountClickListener(KcWelcomeNewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcRegisterActivity.class));
	}
}
