/*
 * Back button for the detail screen: while the review page is shown it returns to the detail view;
 * otherwise it calls the activity's back-exit routine.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页返回：评论列表回到详情，否则离开
 */
public class DetailBackListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public DetailBackListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (UGDetailActivity.isReviewPageShown(activity))
		{
			UGDetailActivity.callShowDetailView(activity);
		} else
		{
			UGDetailActivity.callBackExit(activity);
		}
	}
}
