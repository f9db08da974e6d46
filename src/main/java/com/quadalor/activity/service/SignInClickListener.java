/*
 * Starts a sign-in. The progress dialog appears first, then the signin receiver is registered, and
 * only then is the user/sign_in request sent with no extra parameters, so the reply cannot arrive
 * before the receiver exists.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.service.KcCoreService;

/**
 * “立即签到”：登记结果广播后向服务器发出签到请求
 */
class SignInClickListener implements View.OnClickListener {
	private final KcSigninFirstActivity activity;

	SignInClickListener(KcSigninFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadProgressDialog("正在签到,请稍候...");
		activity.registerSigninReceiver();
		KcCoreService.requstServiceMethod(activity, "user/sign_in", null, "com.kc.logic.sign_in", "uid");
	}
}
