/*
 * Switches an input field's text size after each edit: 16 when empty, 20 otherwise. The activity
 * argument is accepted but not stored.
 */
package com.quadalor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框为空时字号16，有内容时20
 */
class TextSizeWatcher implements TextWatcher {
	private final EditText editText;

	TextSizeWatcher(KcBaseActivity activity, EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, so deleting the last character returns the field to 16
		// immediately.
		editText.setTextSize(s.length() == 0 ? 16 : 20);
	}
}
