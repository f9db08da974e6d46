/*
 * Moves the pager to the activity's currentPage whenever any message arrives. SlideSwitchTask
 * advances currentPage first and then sends the message.
 */
package com.quadalor.activity.service;

import android.os.Handler;
import android.os.Message;

/**
 * 在主线程把轮播切到当前页
 */
class SlideAutoHandler extends Handler {
	private final KcHelpActivity activity;

	SlideAutoHandler(KcHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.viewPager.setCurrentItem(activity.currentPage);
	}
}
