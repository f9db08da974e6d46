/*
 * Overrides DetailRequestThread's run to fetch the detail with the app info already held by
 * JZADDetail.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 读取本地保存的详情。
 */
public class StoredDetailThread extends DetailRequestThread {
	public StoredDetailThread(JZADDetail detail) {
		super(detail);
	}

	@Override
	public void run() {
		JZADDetail.doFetchDetail(detail, JZADDetail.getAppInfo(detail));
	}
}
