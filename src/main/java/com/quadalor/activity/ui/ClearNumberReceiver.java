/*
 * Broadcast receiver that empties the dial activity's number field. It ignores the intent's
 * contents, so any delivery of its action clears the number.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 清空号码框
 */
class ClearNumberReceiver extends BroadcastReceiver {
	private final KcDialActivity activity;

	ClearNumberReceiver(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.phoneNumberEdit.setText("");
	}
}
