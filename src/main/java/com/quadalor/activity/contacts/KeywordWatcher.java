/*
 * Filters the contact list on every edit of the search field and shows the clear icon only while
 * text is present.
 */
package com.quadalor.activity.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 按关键字过滤联系人，有关键字时显示清除图标
 */
class KeywordWatcher implements TextWatcher {
	private final KcContactsListActivity activity;

	KeywordWatcher(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The filter runs before the icon update on each change, including when the field becomes
		// empty.
		KcContactsListActivity.applyFilter(activity, s.toString());
		activity.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
