/*
 * Handles the push message dialog's button in three independent steps and finishes the activity
 * last. Each step is guarded, so a missing value is simply skipped.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.KcUtil;
import com.quadalor.util.AppNavigator;

/**
 * 推送消息框的按钮：回报消息已读，打开消息所带的链接并关闭消息框
 */
class NoticeButtonListener implements View.OnClickListener {
	private final KcShowMsg activity;

	NoticeButtonListener(KcShowMsg activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Feedback is sent only for a non-empty pushId; both null and empty are skipped.
		if (activity.pushId != null && activity.pushId.length() > 0) {
			KcUtil.StartfeedBack(activity, activity.pushId);
		}
		if (activity.messageLink != null && activity.messageLink.length() > 0) {
			AppNavigator.openLink(activity.messageLink, activity);
		}
		activity.finish();
	}
}
