/*
 * Runnable that, when run, hands its stored comment to JZADComment.startFetchThread to fetch the
 * first page of comments.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 从服务器取第一页评论。
 */
public class LoadFirstPageTask implements Runnable {
	private JZADComment comment;

	public LoadFirstPageTask(JZADComment comment) {
		this.comment = comment;
	}

	public void run() {
		JZADComment.startFetchThread(comment);
	}
}
