/*
 * Handles two broadcasts for the dial activity. The call-log refresh action posts message 2, and
 * any other action dials the number typed in the field.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.commonlyused.KcCommStaticFunction;
import com.quadalor.util.AppNavigator;

/**
 * 拨号键广播：拨打输入的号码；刷新通话记录广播：重建通话记录列表
 */
class DialCallReceiver extends BroadcastReceiver {
	private final KcDialActivity activity;

	DialCallReceiver(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.quadalor.show.calllog".equals(intent.getAction())) {
			activity.baseHandler.sendEmptyMessage(2);
			return;
		}
		// When parsePhoneNumber returns null, the activity handles message 0 instead of a call
		// being placed.
		String number = AppNavigator.parsePhoneNumber(activity.phoneNumberEdit.getText().toString());
		if (number == null) {
			activity.baseHandler.sendEmptyMessage(0);
		} else {
			KcCommStaticFunction.callNumber("", number, "", activity);
		}
	}
}
