/*
 * The comment list's write-comment button, with behaviour inherited from
 * CommentButtonClickListener.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 评论列表上的"写评论"。
 */
public class CommentListButtonClickListener extends CommentButtonClickListener {
	public CommentListButtonClickListener(JZADComment comment) {
		super(comment);
	}
}
