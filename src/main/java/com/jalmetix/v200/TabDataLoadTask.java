/*
 * Shows the loading tip on the calling thread, then starts a new thread that loads the current
 * tab's first page through the activity; TabHandler hides the tip when a server tab result
 * arrives.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 在后台从服务器加载当前菜单的第一页。
 */
public class TabDataLoadTask implements Runnable {
	private JZADTabActivity activity;

	public TabDataLoadTask(JZADTabActivity activity, JZADMenuLinearLayout tabView) {
		this.activity = activity;
	}

	public void run() {
		JZADTabActivity.getTabTipLayout(activity).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				JZADTabActivity.runLoadTabPageData(activity);
			}
		}.start();
	}
}
