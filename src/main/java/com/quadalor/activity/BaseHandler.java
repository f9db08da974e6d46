/*
 * Routes every message it receives to the owning list screen's handleMessage, on the thread whose
 * looper created this handler.
 */
package com.quadalor.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 列表界面的Handler，消息交给handleMessage
 */
public class BaseHandler extends Handler {
	private final KcBaseLibListActivity activity;

	/**
	 * Package-private, so only list screens in this package construct it with themselves as owner.
	 */
	BaseHandler(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
