/*
 * On Yes, saves the app to local favorites through the detail's loader and then closes the dialog.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 确认收藏: 记入本地收藏。
 */
public class FavoriteOkListener implements DialogInterface.OnClickListener {
	private JZADDetail detail;
	private CommentInfo info;

	public FavoriteOkListener(JZADDetail detail, CommentInfo info, Activity activity) {
		this.detail = detail;
		this.info = info;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The favorite is written on the UI thread before the dialog closes.
		JZADDetail.getLoader(detail).addFavorite(info);
		dialog.dismiss();
	}
}
