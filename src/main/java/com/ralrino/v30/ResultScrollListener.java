/*
 * Loads the next page of search results when scrolling stops at the bottom. onScroll records
 * whether the last item is visible. onScrollStateChanged passes every state to the activity. When
 * the list is idle, it clicks the load-more button only if the loading flag is 1 and fewer items
 * are loaded than the total.
 */
package com.ralrino.v30;

import android.widget.AbsListView;

import com.ralrino.activity.UGSearchActivity;

/**
 * 搜索结果滚到底部时取下一页
 */
public class ResultScrollListener implements AbsListView.OnScrollListener
{
	private UGSearchActivity activity;
	private boolean atEnd;

	public ResultScrollListener(UGSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count)
	{
		// For example, first 10, visible 5, count 15 gives true; an empty list never counts as at
		// the end.
		atEnd = count > 0 && first + visible >= count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state)
	{
		UGSearchActivity.setScrollState(activity, state);
		if (state == SCROLL_STATE_IDLE && atEnd && UGSearchActivity.getLoadingFlag(activity) == 1
				&& UGSearchActivity.getLoadedCount(activity) < UGSearchActivity.getTotalCount(activity))
		{
			UGSearchActivity.getLoadMoreButton(activity).performClick();
		}
	}
}
