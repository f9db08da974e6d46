/*
 * Write-comment button that replaces the inherited load-more click with opening the write-comment
 * screen.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.component.JZADComment;

/**
 * "写评论"。
 */
public class CommentButtonClickListener extends CommentListener {
	public CommentButtonClickListener(JZADComment comment) {
		super(comment);
	}

	@Override
	public void onClick(View v) {
		JZADComment.launchReComment(comment);
	}
}
