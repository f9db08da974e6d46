/*
 * Runs when the shop opens: it shows the loading tip, loads the saved home data, then posts the
 * server load to run as a separate step on the UI handler.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 网店打开后: 先显示保存的首页，再从服务器加载。
 */
public class StartupTask implements Runnable {
	private final JZADTabActivity activity;

	public StartupTask(JZADTabActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The tip stays visible until TabHandler hides it on a server home result, success or
		// failure.
		JZADTabActivity.getTabTipLayout(activity).setVisibility(View.VISIBLE);
		JZADTabActivity.runLoadHomeData(activity);
		// 服务器加载在本地首页显示之后开始，两者都写homeData
		JZADTabActivity.getUiHandler(activity).post(new Runnable() {
			public void run() {
				JZADTabActivity.runStartDataThread(activity);
			}
		});
	}
}
