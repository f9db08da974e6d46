/*
 * Scroll listener for a tab list that loads the next page once the user stops at the bottom.
 * onScroll records whether the last item is visible, and onScrollStateChanged acts on that flag
 * only when scrolling goes idle. The public list, button and bar fields must be set before
 * scrolling starts.
 */
package com.jalmetix.v200;

import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 列表滚到底时加载下一页；停下时记住滚动位置。
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	public ListView listView;
	public TabListAdapter adapter;
	public Button loadMoreButton;
	public ProgressBar loadMoreBar;
	private JZADTabActivity activity;
	private boolean atEnd = false;

	public LoadMoreScrollListener(JZADTabActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		// E.g. first visible 10 plus 8 visible reaches 18 of 18 total, so the list is at its end;
		// an empty list never counts as at the end.
		atEnd = totalCount > 0 && firstVisible + visibleCount >= totalCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			return;
		}
		JZADMenuLinearLayout tab = (JZADMenuLinearLayout) JZADTabActivity.getTabHost(activity).getCurrentTabView();
		// Saves the first visible position on every idle, keyed by the current tab's id.
		CommentConfig.listPositions.put(tab.getmId(), listView.getFirstVisiblePosition());
		// A missing footer means the load-more row was removed because every item is shown, so no
		// further load is started.
		if (atEnd && listView.getFooterViewsCount() > 0) {
			LoadMoreClickListener.loadNextPage(activity, loadMoreButton, loadMoreBar);
		}
	}
}
