/*
 * Long-press on delete clears the whole search keyword. Returning true consumes the event, so no
 * normal click follows.
 */
package com.quadalor.activity.contacts;

import android.view.View;

/**
 * 长按删除键清空关键字
 */
class DeleteLongClickListener implements View.OnLongClickListener {
	private final KcContactsListActivity activity;

	DeleteLongClickListener(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.keywordEdit.setText("");
		return true;
	}
}
