/*
 * Runs the tab activity's home-page loading off the main thread; call start, not run, so the
 * calling thread is not blocked.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 从服务器加载首页。
 */
public class DataLoadThread extends Thread {
	private JZADTabActivity activity;

	public DataLoadThread(JZADTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JZADTabActivity.runLoadHomeDataPage(activity);
	}
}
