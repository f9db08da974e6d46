/*
 * On retry, shows the tab tip layout again and restarts the home data thread through the tab
 * activity.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 首页加载失败后点击重试。
 */
public class HomeRetryListener extends TabListener {
	public HomeRetryListener(JZADTabActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		JZADTabActivity.getTabTipLayout(activity).setVisibility(View.VISIBLE);
		JZADTabActivity.runStartDataThread(activity);
	}
}
