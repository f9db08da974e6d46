/*
 * When the detail page already has reviews, this switches to the review page, resets its list to
 * empty and starts ReviewPageThread for the page number the activity holds. Otherwise it opens the
 * write-review page instead.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDetailActivity;

import java.util.ArrayList;

/**
 * “更多评论”：打开评论列表并载入第一页；还没有评论时“我要评论”
 */
public class ReviewMoreListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public ReviewMoreListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (UGDetailActivity.hasReviewItems(activity))
		{
			UGDetailActivity.callShowReviewPage(activity);
			UGDetailActivity.callInitReviewList(activity, new ArrayList());
			new ReviewPageThread(activity).start();
		} else
		{
			ReviewMenuListener.open(activity);
		}
	}
}
