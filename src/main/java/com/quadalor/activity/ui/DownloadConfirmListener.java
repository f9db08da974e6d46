/*
 * Confirm button of the download prompt. It dismisses the dialog first, then starts the APK
 * download with the URL and start flag fixed when the listener was built.
 */
package com.quadalor.activity.ui;

import android.content.DialogInterface;

import com.quadalor.util.SdCardUtil;

/**
 * 确认下载：开始下载APK
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private final KcMoreListActivity activity;
	private final String apkUrl;
	private final boolean needStart;

	DownloadConfirmListener(KcMoreListActivity activity, String apkUrl, boolean needStart) {
		this.activity = activity;
		this.apkUrl = apkUrl;
		this.needStart = needStart;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new SdCardUtil(activity).downloadApk(apkUrl, needStart);
	}
}
