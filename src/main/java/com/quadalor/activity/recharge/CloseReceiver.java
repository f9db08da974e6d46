/*
 * Receiver that finishes the KcRechargeSelectPackageActivity it was built with whenever it
 * receives any intent; it never looks at the action.
 */
package com.quadalor.activity.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 充值完成后关闭套餐选择页
 */
class CloseReceiver extends BroadcastReceiver {
	private final KcRechargeSelectPackageActivity activity;

	CloseReceiver(KcRechargeSelectPackageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
