/*
 * Turns broadcasts into handler messages for the notice activity. The loadnotice action sends 1;
 * any other action received sends 0.
 */
package com.quadalor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息中心的广播：开始加载时显示"正在加载"(消息1)，加载完后刷新列表(消息0)
 */
class NoticeReceiver extends BroadcastReceiver {
	private final KcNoticeMsgActivity activity;

	NoticeReceiver(KcNoticeMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant keeps a null action from throwing; a null action falls
		// through to message 0.
		if ("com.quadalor.loadnotice".equals(intent.getAction())) {
			activity.mBaseHandler.sendEmptyMessage(1);
		} else {
			activity.mBaseHandler.sendEmptyMessage(0);
		}
	}
}
