/*
 * Checks and submits feedback. Empty content, or a contact that isValidContact rejects, stops with
 * a toast. Otherwise it shows progress, swaps in a fresh receiver for "com.kc.logic.feedback", and
 * asks KcCoreService to call user/feedback.
 */
package com.quadalor.activity.service;

import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 提交意见反馈：内容不能为空，联系方式须为QQ号或邮箱，结果以广播"com.kc.logic.feedback"送回页面
 */
class FeedbackButtonListener implements View.OnClickListener {
	private final KcFeedBackActivity activity;

	FeedbackButtonListener(KcFeedBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String content = activity.contentEditText.getText().toString().trim();
		String contact = activity.qqEditText.getText().toString().trim();
		if (content.length() == 0) {
			activity.mToast.show("请输入您的意见或建议！", Toast.LENGTH_SHORT);
			return;
		}
		if (!KcFeedBackActivity.isValidContact(contact)) {
			activity.mToast.show("请输入正确的QQ号或邮箱！", Toast.LENGTH_SHORT);
			return;
		}
		activity.loadProgressDialog("正在提交,请稍候...");
		// The old receiver is dropped first, so repeated submits do not leave several receivers
		// each handling the reply.
		activity.unregisterKcBroadcast();
		activity.kcBroadcastReceiver = activity.new KcBroadcastReceiver();
		activity.registerReceiver(activity.kcBroadcastReceiver, new IntentFilter("com.kc.logic.feedback"));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("content", content);
		// Inner spaces are removed from the contact only; the content keeps them.
		params.put("contact", contact.replaceAll(" ", ""));
		KcCoreService.requstServiceMethod(activity, "user/feedback", params, "com.kc.logic.feedback", "auto");
	}
}
