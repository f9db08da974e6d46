/*
 * Retries a menu page that returned no data, using TabRetryListener's behaviour unchanged.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 菜单页无数据时点击重试。
 */
public class NoDataRetryListener extends TabRetryListener {
	public NoDataRetryListener(JZADTabActivity activity) {
		super(activity);
	}
}
