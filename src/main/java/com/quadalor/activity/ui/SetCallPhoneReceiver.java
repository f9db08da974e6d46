/*
 * Copies the phonenumber extra into the dial activity's number field. A broadcast without that
 * extra leaves the current number untouched.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把广播带来的号码填入号码框
 */
class SetCallPhoneReceiver extends BroadcastReceiver {
	private final KcDialActivity activity;

	SetCallPhoneReceiver(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra("phonenumber");
		if (number != null) {
			activity.phoneNumberEdit.setText(number);
		}
	}
}
