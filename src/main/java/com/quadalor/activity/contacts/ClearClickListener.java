/*
 * Clears the contact search field; the empty text then reaches the field's watchers like any other
 * edit.
 */
package com.quadalor.activity.contacts;

import android.view.View;

/**
 * 清除关键字
 */
class ClearClickListener implements View.OnClickListener {
	private final KcContactsListActivity activity;

	ClearClickListener(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keywordEdit.setText("");
	}
}
