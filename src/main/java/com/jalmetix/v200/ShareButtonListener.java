/*
 * On click, passes the detail, activity and app info to JZADDetail.doShareApp, which starts
 * sharing that app.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * "分享"。
 */
public class ShareButtonListener extends DetailListener {
	public ShareButtonListener(JZADDetail detail, Activity activity, CommentInfo info) {
		super(detail, activity, info);
	}

	public void onClick(View v) {
		JZADDetail.doShareApp(detail, activity, info);
	}
}
