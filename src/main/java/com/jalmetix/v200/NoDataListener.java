/*
 * Reloads a detail that had no data, reusing RetryListener's refresh request.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 详情没有数据时点击重新加载。
 */
public class NoDataListener extends RetryListener {
	public NoDataListener(JZADDetail detail) {
		super(detail);
	}
}
