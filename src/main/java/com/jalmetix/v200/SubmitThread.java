/*
 * Background thread whose run sends the comment request through JZADReComment.sendRequest.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADReComment;

/**
 * 在后台提交评论。
 */
public class SubmitThread extends Thread {
	private JZADReComment reComment;

	public SubmitThread(JZADReComment reComment) {
		this.reComment = reComment;
	}

	@Override
	public void run() {
		JZADReComment.sendRequest(reComment);
	}
}
