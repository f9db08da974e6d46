/*
 * When the tips-update broadcast arrives, rebuilds the owning screen's header tips by calling
 * initTipsLayout.
 */
package com.quadalor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 头部提示内容更新("com.quadalor.updatetipscontent")：重新显示提示
 */
class CloseUserLeaderReceiver extends BroadcastReceiver {
	private final KcBaseActivity activity;

	CloseUserLeaderReceiver(KcBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initTipsLayout();
	}
}
