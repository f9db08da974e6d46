/*
 * Moves auth and bind results from the network threads onto the UI thread. A token message starts
 * binding, a bound message shows success and closes the view, and an error shows a failure toast
 * and closes it. The listeners send these messages through activity.handler.
 */
package com.quadalor.weibo.tencentutil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 授权与绑定结果回到界面线程
 */
class AuthHandler extends Handler {
	/** 已得到令牌，开始绑定 */
	static final int MSG_TOKEN = 0;
	/** 绑定成功 */
	static final int MSG_BOUND = 1;
	/** 失败，obj为原因 */
	static final int MSG_ERROR = 2;
	private final TencentAuthView activity;

	AuthHandler(TencentAuthView activity) {
		// Binding to the main looper lets toasts and finish() run on the UI thread even though the
		// listeners send from background threads.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOKEN:
			// The progress bar is hidden before requestBind, so the bind step starts with it
			// already gone.
			activity.hideProgressBar();
			activity.requestBind();
			break;
		case MSG_BOUND:
			activity.logBindShare();
			Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case MSG_ERROR:
			Toast.makeText(activity, "绑定失败，请稍后再试", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
