/*
 * Calls a LoadMoreCallback when a ListView stops scrolling with its last item visible. A load
 * happens only if the load state is 1, the ListView still has a footer and a callback is set.
 * Setting the state to anything other than 1 through setLoadState blocks further loads until it is
 * set back.
 */
package com.ralrino.v30;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表滚到底部且可以加载（状态 1）并有“查看更多”时，取下一页
 */
public class ScrollLoadListener implements AbsListView.OnScrollListener
{
	private ListView listView;
	private LoadMoreCallback callback;
	/**
	 * Starts at 1, so the first scroll to the end can load without setLoadState ever being called.
	 */
	private int loadState = 1;
	private boolean atEnd;

	public ScrollLoadListener(ListView listView, SubjectAdapter adapter)
	{
		this.listView = listView;
	}

	public void setLoadMoreCallback(LoadMoreCallback callback)
	{
		this.callback = callback;
	}

	public void setLoadState(int loadState)
	{
		this.loadState = loadState;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count)
	{
		atEnd = count > 0 && first + visible >= count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state)
	{
		if (state == SCROLL_STATE_IDLE && atEnd && loadState == 1 && listView.getFooterViewsCount() > 0
				&& callback != null)
		{
			callback.loadMore();
		}
	}
}
