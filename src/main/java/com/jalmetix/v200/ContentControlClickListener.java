/*
 * Gives the expand/collapse control the same toggle behavior as tapping the description itself.
 */
package com.jalmetix.v200;

import android.app.Activity;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 点击"展开/收起"。
 */
public class ContentControlClickListener extends ContentClickListener {
	public ContentControlClickListener(JZADDetail detail, Activity activity) {
		super(detail, activity);
	}
}
