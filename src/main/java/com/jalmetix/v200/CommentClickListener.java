/*
 * Opens the comment list from the detail screen. It uses the app record read from the detail when
 * the listener is built, and passes a null activity.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 点击一条评论: 打开评论列表。
 */
public class CommentClickListener extends DetailListener {
	public CommentClickListener(JZADDetail detail) {
		super(detail, null, JZADDetail.getAppInfo(detail));
	}

	public void onClick(View v) {
		JZADDetail.doOpenComment(detail, activity, info);
	}
}
