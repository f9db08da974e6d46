/*
 * Shows how many characters remain out of 200 after every edit to the feedback text.
 */
package com.quadalor.activity.service;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * 意见内容输入监听：显示还可输入的字数(最多200字)
 */
class FeedbackTextWatcher implements TextWatcher {
	private final KcFeedBackActivity activity;

	FeedbackTextWatcher(KcFeedBackActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Computed as 200 minus the current length, so 150 typed characters show 50.
		activity.inputHintView.setText(Html.fromHtml("还剩<font color='#FF8237'>" + (200 - s.length()) + "</font>字"));
	}
}
