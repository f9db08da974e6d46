/*
 * Opens KcUpdatePwdActivity with isUpdatePwdTip set to true. The dialog is not dismissed here, and
 * the button index is ignored.
 */
package com.quadalor.activity.service;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 设置页首次提示"立即修改"：打开修改密码页(不需输入旧密码)
 */
class UpdatePwdDialogListener implements DialogInterface.OnClickListener {
	private final KcSettingActivity activity;

	UpdatePwdDialogListener(KcSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, KcUpdatePwdActivity.class);
		intent.putExtra("isUpdatePwdTip", true);
		activity.startActivity(intent);
	}
}
