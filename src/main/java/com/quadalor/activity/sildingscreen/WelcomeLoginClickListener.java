/*
 * Checks the login form on click, then passes the trimmed account and password to the activity.
 * The activity owns the fields, the toast, the progress dialog and the login call.
 */
package com.quadalor.activity.sildingscreen;

import android.view.View;
import android.widget.Toast;

/**
 * 登录按钮：校验帐号和密码后发出登录请求
 */
public class WelcomeLoginClickListener implements View.OnClickListener {
	private final KcWelcomeNewLoginActivity activity;

	public WelcomeLoginClickListener(KcWelcomeNewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both values are trimmed, so input made only of spaces counts as empty and is rejected
		// below.
		String account = activity.accountEditText.getText().toString().trim();
		String pwd = activity.passwordEditText.getText().toString().trim();
		if (account.length() == 0) {
			activity.mToast.show("请输入手机号或KC号！", Toast.LENGTH_SHORT);
			return;
		}
		if (pwd.length() == 0) {
			activity.mToast.show("请输入密码！", Toast.LENGTH_SHORT);
			return;
		}
		activity.password = pwd;
		activity.loadProgressDialog("正在登录,请稍候...");
		activity.login(account, pwd);
	}
}
