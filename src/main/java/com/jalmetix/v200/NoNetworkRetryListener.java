/*
 * Retries a menu page that failed for lack of network, using TabRetryListener's behaviour
 * unchanged.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 菜单页无网络时点击重试。
 */
public class NoNetworkRetryListener extends TabRetryListener {
	public NoNetworkRetryListener(JZADTabActivity activity) {
		super(activity);
	}
}
