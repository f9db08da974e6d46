/*
 * On a tap, switches the review list's more button to its loading text, shows its progress bar and
 * asks the detail activity to load more reviews.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDetailActivity;

/**
 * 评论列表的“查看更多”
 */
public class LoadMoreListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public LoadMoreListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UGDetailActivity.getLoadMoreButton(activity).setText("正在加载...");
		UGDetailActivity.getLoadMoreProgress(activity).setVisibility(View.VISIBLE);
		UGDetailActivity.callLoadMoreReviews(activity);
	}
}
