/*
 * Hides the in-page keypad through the shared static keyboardLayout; the activity argument is
 * ignored.
 */
package com.quadalor.activity.contacts;

import android.view.View;

/**
 * 收起数字键盘
 */
class HideButtonListener implements View.OnClickListener {
	HideButtonListener(KcContactsListActivity activity) {
	}

	@Override
	public void onClick(View v) {
		KcContactsListActivity.keyboardLayout.setVisibility(View.GONE);
	}
}
