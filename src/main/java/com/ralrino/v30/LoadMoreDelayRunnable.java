/*
 * Hides the recommend activity's load-more progress bar when run; since it changes a view, it
 * belongs on the main thread.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 一页加载结束后收起“加载更多”的进度条
 */
public class LoadMoreDelayRunnable implements Runnable
{
	private UGRecommActivity activity;

	public LoadMoreDelayRunnable(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		UGRecommActivity.getLoadMoreBar(activity).setVisibility(View.GONE);
	}
}
