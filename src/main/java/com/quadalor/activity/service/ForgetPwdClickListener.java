/*
 * Click handler on the change-password page that starts KcFindPwdActivity; no data is passed, and
 * the current page stays open.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

/**
 * 修改密码界面的"忘记密码?"：打开找回密码界面
 */
class ForgetPwdClickListener implements View.OnClickListener {
	private final KcUpdatePwdActivity activity;

	ForgetPwdClickListener(KcUpdatePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcFindPwdActivity.class));
	}
}
