/*
 * Handles a load-more tap for either the recommend or the search activity, chosen by which
 * constructor ran. Each branch acts only while that activity's load flag is 1.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGSearchActivity;
import com.ralrino.activity.tab.UGRecommActivity;

/**
 * “点击此处查看更多”：取下一页
 */
public class LoadMoreClickListener implements View.OnClickListener
{
	private UGRecommActivity recomm;
	private UGSearchActivity search;

	public LoadMoreClickListener(UGRecommActivity activity)
	{
		this.recomm = activity;
	}

	public LoadMoreClickListener(UGSearchActivity activity)
	{
		this.search = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (recomm != null)
		{
			loadMore(recomm);
		} else if (UGSearchActivity.getLoadingFlag(search) == 1)
		{
			// Clearing the flag first ignores repeat taps until the activity sets it back to 1.
			UGSearchActivity.setLoadingFlag(search, 0);
			UGSearchActivity.getLoadMoreButton(search).setText("正在加载...");
			UGSearchActivity.getLoadMoreProgress(search).setVisibility(View.VISIBLE);
			UGSearchActivity.requestNextPage(search);
		}
	}

	/**
	 * 没有正在加载时，页号加一并开始加载
	 */
	static void loadMore(UGRecommActivity activity)
	{
		if (UGRecommActivity.getLoadState(activity) == 1)
		{
			// The index rises before loading, and RecommHandler lowers it again if that page
			// fails, e.g. 3 goes to 4 and back to 3.
			UGRecommActivity.setPageIndex(activity, UGRecommActivity.getPageIndex(activity) + 1);
			UGRecommActivity.getLoadMoreButton(activity).setText("正在加载...");
			UGRecommActivity.getLoadMoreBar(activity).setVisibility(View.VISIBLE);
			UGRecommActivity.triggerLoad(activity);
		}
	}
}
