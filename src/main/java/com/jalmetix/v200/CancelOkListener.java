/*
 * Runs when the user confirms cancelling a download. The button returns to the download label at
 * zero progress, marked paused, and the apk file is deleted. The share buttons then replace the
 * cancel buttons before the dialog closes.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.jalmetix.common.component.JZADProgressBar;
import com.jalmetix.webshop.component.JZADDetail;

import java.io.File;

/**
 * 确认取消下载: 停止下载，删除文件，按钮回到"下载"。
 */
public class CancelOkListener implements DialogInterface.OnClickListener {
	private JZADDetail detail;
	private JZADProgressBar bar;
	private String fileName;

	public CancelOkListener(JZADDetail detail, JZADProgressBar bar, CommentInfo info, String fileName, Activity activity) {
		this.detail = detail;
		this.bar = bar;
		this.fileName = fileName;
	}

	public void onClick(DialogInterface dialog, int which) {
		bar.setText_label("下载");
		bar.setPause(true);
		bar.setProgress(0);
		// The delete result is ignored, so a missing file is not an error.
		new File(fileName).delete();
		JZADDetail.getShareButtonLayout(detail).setVisibility(View.VISIBLE);
		JZADDetail.getCancelButtonLayout(detail).setVisibility(View.GONE);
		dialog.dismiss();
	}
}
