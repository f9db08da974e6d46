/*
 * Click handler on the login page that starts KcFindPwdActivity without extras, leaving the login
 * page on the stack.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

/**
 * "忘记密码?"：打开找回密码界面
 */
class ForgotPasswordClickListener implements View.OnClickListener {
	private final KcLoginActivity activity;

	ForgotPasswordClickListener(KcLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcFindPwdActivity.class));
	}
}
