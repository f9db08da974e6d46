/*
 * Changes the password. It works out the old password, checks the new entries in a fixed order,
 * records state on the activity, registers the result receiver, and then starts KcCoreService with
 * a request bundle.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quadalor.AppConfig;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

/**
 * 修改密码：校验输入后把旧密码和新密码(RC4)发给服务器，旧密码由服务器核对
 */
class SubmitPwdClickListener implements View.OnClickListener {
	private final KcUpdatePwdActivity activity;

	SubmitPwdClickListener(KcUpdatePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPwd;
		// On the update-prompt path, the old password is read from stored preferences and the
		// field is not checked, so that path needs no input from the user.
		if (activity.fromUpdateTip) {
			oldPwd = KcUserConfig.getDataString(activity, "PREFS_PASSWORD_OF_KC");
		} else {
			oldPwd = activity.oldPwdEdit.getText().toString();
			if (oldPwd.length() == 0) {
				activity.mToast.show("旧密码不能为空! ", Toast.LENGTH_SHORT);
				return;
			}
		}
		String newPwd = activity.newPwdEdit.getText().toString();
		String confirmPwd = activity.confirmPwdEdit.getText().toString();
		// The checks run in order and stop at the first failure. The same-as-old check comes last,
		// so it only fires once both new entries match.
		if (newPwd.length() == 0) {
			activity.mToast.show("新密码不能为空! ", Toast.LENGTH_SHORT);
			return;
		} else if (confirmPwd.length() == 0) {
			activity.mToast.show("请再次输入新密码! ", Toast.LENGTH_SHORT);
			return;
		} else if (!newPwd.equals(confirmPwd)) {
			activity.mToast.show("两次输入的密码不一致，请重新输入! ", Toast.LENGTH_SHORT);
			return;
		} else if (newPwd.equals(oldPwd)) {
			activity.mToast.show("旧密码与新密码相同，不需要修改! ", Toast.LENGTH_SHORT);
			return;
		}
		activity.newPwd = newPwd;
		activity.startTime = System.currentTimeMillis();
		activity.loadProgressDialog("正在修改密码,请稍后...");
		// The receiver is registered before startService, so the result cannot arrive unheard.
		KcUpdatePwdActivity.registerUpdatePwdReceiver(activity);
		String uid = KcUserConfig.getDataString(activity, "PREFS_ID_OF_KC");
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.updatepwd");
		bundle.putString("uid", uid);
		bundle.putString("oldpwd", KcRc4.rc4HexOut(oldPwd));
		bundle.putString("newpwd", KcRc4.rc4HexOut(newPwd));
		// The sign is the MD5 of uid followed by AppConfig.signKey. Both passwords in this bundle
		// are RC4 hex strings, not plain text.
		bundle.putString("sign", KcMd5.md5(uid + AppConfig.signKey));
		Intent intent = new Intent(activity, KcCoreService.class);
		intent.putExtras(bundle);
		activity.startService(intent);
	}
}
