/*
 * Asks for the next apps of the topic page once its list stops scrolling at the last row while a
 * footer is present. onScroll stores that end state, and onScrollStateChanged acts on it.
 */
package com.ralrino.v30;

import android.widget.AbsListView;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题页的应用列表滚到底部且有“查看更多”时，取接下来的应用
 */
public class SpecialScrollListener implements AbsListView.OnScrollListener
{
	private UGSpeicalActivity activity;
	private boolean atEnd;

	public SpecialScrollListener(UGSpeicalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count)
	{
		// Example: first 10, visible 5, count 15 gives 15 >= 15, so true. An empty list never
		// counts as the end.
		atEnd = count > 0 && first + visible >= count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state)
	{
		// The cast means this listener must only be set on a ListView.
		if (state == SCROLL_STATE_IDLE && atEnd && ((android.widget.ListView) view).getFooterViewsCount() > 0)
		{
			SpecialLoadMoreListener.loadMore(activity);
		}
	}
}
