/*
 * Keeps at most one toast visible per instance; separate instances do not share this limit.
 */
package com.quadalor.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框：同一时刻只显示一条，新的替换旧的
 */
public class CustomToast {
	private final Context context;
	private Toast toast;

	public CustomToast(Context context) {
		this.context = context;
	}

	/**
	 * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public void show(String text, int duration) {
		// Cancelling the previous toast first stops rapid calls from queueing a backlog of
		// messages.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
