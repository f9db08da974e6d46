/*
 * Cancel button of the download prompt: it only dismisses the dialog, so nothing is fetched.
 */
package com.quadalor.activity.ui;

import android.content.DialogInterface;

/**
 * 取消下载
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
	DownloadCancelListener(KcMoreListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
