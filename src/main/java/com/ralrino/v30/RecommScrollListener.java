/*
 * Records on each scroll whether the last visible row is the list's end. When scrolling stops
 * there with fewer items loaded than the total, it starts the next page through
 * LoadMoreClickListener.loadMore, which also checks the load state.
 */
package com.ralrino.v30;

import android.widget.AbsListView;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐列表滚到底部时自动加载下一页
 */
public class RecommScrollListener implements AbsListView.OnScrollListener
{
	private UGRecommActivity activity;
	private boolean atEnd;

	public RecommScrollListener(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count)
	{
		// An empty list never counts as being at the end.
		atEnd = count > 0 && first + visible >= count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state)
	{
		if (state == SCROLL_STATE_IDLE && atEnd
				&& UGRecommActivity.getLoadedCount(activity) < UGRecommActivity.getTotalCount(activity))
		{
			LoadMoreClickListener.loadMore(activity);
		}
	}
}
