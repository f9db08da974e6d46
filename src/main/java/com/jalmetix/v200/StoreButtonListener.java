/*
 * On click, shows a confirmation dialog through JZADDetail.doShowFavoriteDialog instead of adding
 * the favorite directly.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * "收藏": 先确认。
 */
public class StoreButtonListener extends DetailListener {
	public StoreButtonListener(JZADDetail detail, Activity activity, CommentInfo info) {
		super(detail, activity, info);
	}

	public void onClick(View v) {
		JZADDetail.doShowFavoriteDialog(detail, activity, info);
	}
}
