/*
 * Dismisses the dialog first, then hands the URL stored under JKey_UpgradeUrl to a new KcUpdateAPK
 * for download. The key is case-sensitive and must match the stored one exactly.
 */
package com.quadalor.activity.service;

import android.content.DialogInterface;

import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;

/**
 * 确认升级：下载新版本安装包并打开安装界面
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	private final KcUpgradeActivity activity;

	UpgradeConfirmListener(KcUpgradeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new KcUpdateAPK(activity).DowndloadThread(KcUserConfig.getDataString(activity, "JKey_UpgradeUrl"));
	}
}
