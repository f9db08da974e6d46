/*
 * Fetches the first page of comments for a JZADComment view on a background thread once started.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 在后台取第一页评论。
 */
public class FirstPageFetchThread extends Thread {
	private JZADComment comment;

	public FirstPageFetchThread(JZADComment comment) {
		this.comment = comment;
	}

	@Override
	public void run() {
		JZADComment.fetchFirstPage(comment);
	}
}
