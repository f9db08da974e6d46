/*
 * Opens KcFindPwdActivity without finishing the login screen, so Back brings the user to login
 * again.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.service.KcFindPwdActivity;

/**
 * 忘记密码：打开找回密码界面
 */
public class ForgetPasswordClickListener implements View.OnClickListener {
	private final KcWelcomeNewLoginActivity activity;

	public ForgetPasswordClickListener(KcWelcomeNewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcFindPwdActivity.class));
	}
}
