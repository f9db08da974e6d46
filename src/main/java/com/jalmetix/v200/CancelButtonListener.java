/*
 * Handles the cancel-download button by asking JZADDetail to show a confirmation. It passes the
 * progress bar, the apk path DownloadClickListener derives for this app, the record and its icon
 * URL.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * "取消下载": 先确认。
 */
public class CancelButtonListener extends DetailListener {
	public CancelButtonListener(JZADDetail detail, Activity activity, CommentInfo info) {
		super(detail, activity, info);
	}

	public void onClick(View v) {
		JZADDetail.doConfirmCancelDownload(detail, activity, JZADDetail.getProgressBar(detail),
				DownloadClickListener.apkFile(activity, info).getPath(), info, info.getIconUrl());
	}
}
