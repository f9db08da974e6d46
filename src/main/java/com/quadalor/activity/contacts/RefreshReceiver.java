/*
 * Turns contact broadcasts into handler messages: the current-load action shows loading (1), and
 * any other action triggers a list rebuild (0).
 */
package com.quadalor.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联系人变化后重建列表（消息 0），正在加载时显示加载中（消息 1）
 */
class RefreshReceiver extends BroadcastReceiver {
	private final KcContactsListActivity activity;

	RefreshReceiver(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.quadalor.currentloadcontentlistaction".equals(intent.getAction())) {
			activity.baseHandler.sendEmptyMessage(1);
		} else {
			// Every non-loading action counts as a change, so registering more actions needs no
			// change here.
			activity.baseHandler.sendEmptyMessage(0);
		}
	}
}
