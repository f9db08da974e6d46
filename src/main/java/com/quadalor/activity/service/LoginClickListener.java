/*
 * Serves two screens. Built with a KcLoginActivity, it checks the input and starts a login. Built
 * with a KcPersonalActivity, it only opens the login screen. Exactly one of the two fields is
 * non-null, depending on which constructor ran.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 登录：在登录界面检查帐号与密码后发出登录请求；在个人信息界面打开登录界面
 */
class LoginClickListener implements View.OnClickListener {
	private final KcLoginActivity activity;
	private final KcPersonalActivity personal;

	LoginClickListener(KcLoginActivity activity) {
		this.activity = activity;
		this.personal = null;
	}

	LoginClickListener(KcPersonalActivity personal) {
		this.activity = null;
		this.personal = personal;
	}

	@Override
	public void onClick(View v) {
		if (personal != null) {
			personal.startActivity(new Intent(personal, KcLoginActivity.class));
			return;
		}
		// The trimmed values are written back to the activity before they are checked, so
		// startLogin reads them from there.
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
