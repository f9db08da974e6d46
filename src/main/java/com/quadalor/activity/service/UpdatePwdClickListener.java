/*
 * Returns early when isLogin reports false. Otherwise it routes by bindType: mo and voice accounts
 * go to KcMtErrorActivity with link "411", and every other type, including null, goes to
 * KcUpdatePwdActivity.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

import com.quadalor.R;

/**
 * 个人信息"修改密码"：须已登录；上行短信注册("mo"/"voice")的帐号请联系客服(411)，其余打开修改密码页
 */
class UpdatePwdClickListener implements View.OnClickListener {
	private final KcPersonalActivity activity;

	UpdatePwdClickListener(KcPersonalActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.isLogin(R.string.updatepwd_login_prompt)) {
			return;
		}
		Intent intent = new Intent();
		if ("mo".equals(activity.bindType) || "voice".equals(activity.bindType)) {
			intent.setClass(activity, KcMtErrorActivity.class);
			intent.putExtra("link", "411");
		} else {
			intent.setClass(activity, KcUpdatePwdActivity.class);
		}
		activity.startActivity(intent);
	}
}
