/*
 * Button on the message detail page: it opens a non-empty messageLink through AppNavigator, then
 * finishes the detail page either way.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.util.AppNavigator;

/**
 * 消息详情的按钮：打开消息所带的链接并关闭详情
 */
class BackClickListener implements View.OnClickListener {
	private final KcNoticeContentActivity activity;

	BackClickListener(KcNoticeContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.messageLink.length() > 0) {
			AppNavigator.openLink(activity.messageLink, activity);
		}
		activity.finish();
	}
}
