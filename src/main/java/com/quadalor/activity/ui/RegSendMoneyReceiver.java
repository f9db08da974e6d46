/*
 * On its broadcast, has the dial activity rebuild the lead bar through initLeadViews; the intent's
 * contents are not read.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 领取话费或绑定后重新决定引导栏
 */
class RegSendMoneyReceiver extends BroadcastReceiver {
	private final KcDialActivity activity;

	RegSendMoneyReceiver(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initLeadViews();
	}
}
