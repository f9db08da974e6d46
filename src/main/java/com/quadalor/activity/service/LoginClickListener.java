package com.quadalor.activity.service;

import android.view.View;
import android.widget.Toast;

/**
 * 登录按钮：检查帐号与密码后发出登录请求
 */
class LoginClickListener implements View.OnClickListener {
	private final KcLoginActivity activity;

	LoginClickListener(KcLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.account = activity.accountEditText.getText().toString().trim();
		activity.password = activity.passwordEditText.getText().toString().trim();
		if (activity.account.length() == 0) {
			activity.mToast.show("请输入帐号！", Toast.LENGTH_SHORT);
			return;
		}
		if (activity.password.length() == 0) {
			activity.mToast.show("请输入密码！", Toast.LENGTH_SHORT);
			return;
		}
		KcLoginActivity.resetRetryCount(activity);
		activity.loadProgressDialog("正在登录,请稍候...");
		activity.startLogin();
	}
}
