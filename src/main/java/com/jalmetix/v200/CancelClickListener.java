/*
 * Cancel button of the write-comment screen; a click hands straight to
 * JZADReComment.cancelComment.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.component.JZADReComment;

/**
 * "取消"。
 */
public class CancelClickListener implements View.OnClickListener {
	private JZADReComment reComment;

	public CancelClickListener(JZADReComment reComment) {
		this.reComment = reComment;
	}

	public void onClick(View v) {
		JZADReComment.cancelComment(reComment);
	}
}
