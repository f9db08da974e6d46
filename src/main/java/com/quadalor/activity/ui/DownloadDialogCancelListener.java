/*
 * Runs when the download prompt is cancelled rather than answered, and dismisses it without
 * starting a download.
 */
package com.quadalor.activity.ui;

import android.content.DialogInterface;

/**
 * 下载确认框被取消(返回键)：不下载
 */
class DownloadDialogCancelListener implements DialogInterface.OnCancelListener {
	DownloadDialogCancelListener(KcMoreListActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
