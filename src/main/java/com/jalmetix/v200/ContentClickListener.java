/*
 * Toggles the detail description between expanded and collapsed, passing in the text, control
 * label and icon views taken from JZADDetail.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 点击简介: 展开或收起。
 */
public class ContentClickListener extends DetailListener {
	public ContentClickListener(JZADDetail detail, Activity activity) {
		// No app info is needed for toggling, so info is null.
		super(detail, activity, null);
	}

	public void onClick(View v) {
		detail.toggleExpand(activity, JZADDetail.getContentText(detail), JZADDetail.getContentControlText(detail),
				JZADDetail.getContentControlIcon(detail));
	}
}
