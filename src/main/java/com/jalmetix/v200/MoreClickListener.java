/*
 * Opens the shop's home screen by starting JZADTabActivity from the detail's activity on click; it
 * needs no CommentInfo, so null is passed to DetailListener.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 标题的"更多": 打开网店首页。
 */
public class MoreClickListener extends DetailListener {
	public MoreClickListener(JZADDetail detail, Activity activity) {
		super(detail, activity, null);
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, JZADTabActivity.class));
	}
}
