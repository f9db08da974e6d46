package com.quadalor.activity.service;

import android.view.View;
import android.widget.Toast;

import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 找回密码提交：服务器把密码发到帐号绑定的手机
 */
class FindPwdClickListener implements View.OnClickListener {
	private final KcFindPwdActivity activity;

	FindPwdClickListener(KcFindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String account = activity.accountEditText.getText().toString().trim();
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
