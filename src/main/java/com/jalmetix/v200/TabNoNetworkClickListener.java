/*
 * Retry listener for a home page shown without network; all behaviour comes from
 * HomeRetryListener.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 首页无网络时点击重试。
 */
public class TabNoNetworkClickListener extends HomeRetryListener {
	public TabNoNetworkClickListener(JZADTabActivity activity) {
		super(activity);
	}
}
