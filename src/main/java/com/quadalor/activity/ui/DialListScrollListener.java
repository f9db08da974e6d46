/*
 * Collapses the dialpad when the user starts dragging the search-result list, matching
 * CallLogScrollListener for the call-log list.
 */
package com.quadalor.activity.ui;

import android.widget.AbsListView;

/**
 * 滑动搜索结果时收起拨号盘
 */
class DialListScrollListener implements AbsListView.OnScrollListener {
	private final KcDialActivity activity;

	DialListScrollListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger drag triggers it; flings and idle states are ignored.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.hideDialpad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
