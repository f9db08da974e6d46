/*
 * Only dismisses the dialog; the activity argument is accepted but never stored.
 */
package com.quadalor.activity.service;

import android.content.DialogInterface;

/**
 * 暂不升级：关闭提示框
 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {
	UpgradeCancelListener(KcUpgradeActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
