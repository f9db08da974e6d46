/*
 * Registers an account by phone number. It checks the trimmed input, shows a progress dialog,
 * registers the result receiver, and then sends the account/reg request through KcCoreService.
 */
package com.quadalor.activity.service;

import android.view.View;
import android.widget.Toast;

import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 注册按钮：以手机号注册，服务器把密码以短信发到该手机
 */
class RegisterClickListener implements View.OnClickListener {
	private final KcRegisterActivity activity;

	RegisterClickListener(KcRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.accountInput.getText().toString().trim();
		if (!KcCoreService.isPhoneNumber(phone)) {
			activity.mToast.show("请输入正确的手机号码！", Toast.LENGTH_SHORT);
			return;
		}
		activity.loadProgressDialog("正在注册,请稍候...");
		// The receiver is registered before the request goes out, so a fast reply is not missed.
		activity.registerResultReceiver();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("phone", phone);
		KcCoreService.requstServiceMethod(activity, "account/reg", params, "com.kc.logic.register", "key");
	}
}
