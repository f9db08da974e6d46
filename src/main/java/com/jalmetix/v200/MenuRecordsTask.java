/*
 * Runnable that calls JZADTabActivity.runSaveMenuItems for its activity when run, sending the
 * stored menu click counts.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 首页加载成功后发送菜单点击记录。
 */
public class MenuRecordsTask implements Runnable {
	private JZADTabActivity activity;

	public MenuRecordsTask(JZADTabActivity activity) {
		this.activity = activity;
	}

	public void run() {
		JZADTabActivity.runSaveMenuItems(activity);
	}
}
