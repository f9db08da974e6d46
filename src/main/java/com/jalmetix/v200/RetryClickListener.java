/*
 * Retries a comment next page after a network failure, reusing CommentListener.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 下一页因无网络失败后点击重试。
 */
public class RetryClickListener extends CommentListener {
	public RetryClickListener(JZADComment comment) {
		super(comment);
	}
}
