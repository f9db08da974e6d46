/*
 * Click handler for the submit button that hands the comment screen to
 * JZADReComment.submitComment.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.component.JZADReComment;

/**
 * "提交"。
 */
public class SubmitClickListener implements View.OnClickListener {
	private JZADReComment reComment;

	public SubmitClickListener(JZADReComment reComment) {
		this.reComment = reComment;
	}

	public void onClick(View v) {
		JZADReComment.submitComment(reComment);
	}
}
