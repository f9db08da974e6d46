/*
 * On click, asks the detail to refresh through JZADDetail.doRequestRefresh; no activity or app
 * info is passed.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 详情加载失败后点击重新加载。
 */
public class RetryListener extends DetailListener {
	public RetryListener(JZADDetail detail) {
		super(detail, null, null);
	}

	public void onClick(View v) {
		JZADDetail.doRequestRefresh(detail);
	}
}
