/*
 * Receiver that recreates its KcRedPacketShareActivity on any broadcast, so the page runs its
 * creation steps again with fresh state.
 */
package com.quadalor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 红包基金有变化(ACTION.UPDATE_REDPACKETBALANCE)：重新打开本页以重新查询
 */
class BalanceReceiver extends BroadcastReceiver {
	private final KcRedPacketShareActivity activity;

	BalanceReceiver(KcRedPacketShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.recreate();
	}
}
