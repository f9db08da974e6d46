/*
 * Handles comment submission results on the main looper, so the callbacks run on the UI thread
 * whichever thread sends the message. Code 11 saves the comment locally, -11 reports failure, and
 * any other code is ignored.
 */
package com.jalmetix.v200;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalmetix.webshop.component.JZADReComment;

/**
 * 提交评论的结果: 11 成功，-11 失败。
 */
public class ReCommentHandler extends Handler {
	private JZADReComment reComment;

	public ReCommentHandler(JZADReComment reComment) {
		super(Looper.getMainLooper());
		this.reComment = reComment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			JZADReComment.saveLocal(reComment);
		} else if (msg.what == -11) {
			JZADReComment.onSubmitFail(reComment);
		}
	}
}
