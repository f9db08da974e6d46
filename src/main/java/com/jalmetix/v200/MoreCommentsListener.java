/*
 * On click, hands the detail, activity and app info to JZADDetail.doOpenComment, which opens the
 * comment list for that app.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * "更多评论": 打开评论列表。
 */
public class MoreCommentsListener extends DetailListener {
	public MoreCommentsListener(JZADDetail detail, Activity activity, CommentInfo info) {
		super(detail, activity, info);
	}

	public void onClick(View v) {
		JZADDetail.doOpenComment(detail, activity, info);
	}
}
