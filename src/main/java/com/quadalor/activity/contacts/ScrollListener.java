/*
 * Hides the in-page keypad as soon as the user starts dragging the contact list; other scroll
 * states leave it alone.
 */
package com.quadalor.activity.contacts;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滑动列表时收起数字键盘
 */
class ScrollListener implements AbsListView.OnScrollListener {
	ScrollListener(KcContactsListActivity activity) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and idle are ignored, so only a finger drag hides the keypad.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			KcContactsListActivity.keyboardLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
