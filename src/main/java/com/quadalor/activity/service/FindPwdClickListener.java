/*
 * Serves two screens, chosen by the constructor. Built with KcPersonalActivity, it opens the
 * find-password page, or KcMtErrorActivity with link "410" when bindType is "mo" or "voice". Built
 * with KcFindPwdActivity, it checks the account field and calls account/find_pwd, and the reply
 * comes back as "com.kc.logic.findpassword".
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 找回密码提交：服务器把密码发到帐号绑定的手机；个人信息的"找回密码"行：打开找回密码界面
 * (上行短信注册("mo"/"voice")的帐号请联系客服(410))
 */
class FindPwdClickListener implements View.OnClickListener {
	private final KcFindPwdActivity activity;
	/**
	 * Exactly one of activity and personal is non-null, depending on the constructor used; onClick
	 * branches on personal.
	 */
	private final KcPersonalActivity personal;

	FindPwdClickListener(KcFindPwdActivity activity) {
		this.activity = activity;
		this.personal = null;
	}

	FindPwdClickListener(KcPersonalActivity personal) {
		this.activity = null;
		this.personal = personal;
	}

	@Override
	public void onClick(View v) {
		if (personal != null) {
			Intent intent = new Intent(personal, KcFindPwdActivity.class);
			// setClass replaces the target but keeps the intent, so only the "mo" and "voice" bind
			// types get the link extra.
			if ("mo".equals(personal.bindType) || "voice".equals(personal.bindType)) {
				intent.setClass(personal, KcMtErrorActivity.class);
				intent.putExtra("link", "410");
			}
			personal.startActivity(intent);
			return;
		}
		String account = activity.accountEditText.getText().toString().trim();
		// Blank or whitespace-only input is rejected before any dialog or request.
		if (account.length() == 0) {
			activity.mToast.show("请输入帐号或绑定的手机号！", Toast.LENGTH_SHORT);
			return;
		}
		activity.loadProgressDialog("正在提交,请稍候...");
		KcFindPwdActivity.prepareFindPwdRequest(activity);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("account", account);
		KcCoreService.requstServiceMethod(activity, "account/find_pwd", params,
				"com.kc.logic.findpassword", "key");
	}
}
