/*
 * Finishes the owning call screen whenever a broadcast it is registered for arrives; the intent's
 * contents are not checked.
 */
package com.quadalor.activity.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通话结束广播：关闭呼叫界面
 */
class CallEndReceiver extends BroadcastReceiver {
	private final KcCallScreenActivity activity;

	CallEndReceiver(KcCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
