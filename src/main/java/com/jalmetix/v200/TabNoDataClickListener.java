/*
 * Retry listener for an empty home page; it adds nothing to HomeRetryListener except this
 * constructor.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 首页无数据时点击重试。
 */
public class TabNoDataClickListener extends HomeRetryListener {
	public TabNoDataClickListener(JZADTabActivity activity) {
		super(activity);
	}
}
