/*
 * Write-comment button on the detail screen; it passes the activity and app record to
 * JZADDetail.doOpenReComment.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * "写评论": 打开写评论界面。
 */
public class CommentButtonListener extends DetailListener {
	public CommentButtonListener(JZADDetail detail, Activity activity, CommentInfo info) {
		super(detail, activity, info);
	}

	public void onClick(View v) {
		JZADDetail.doOpenReComment(detail, activity, info);
	}
}
