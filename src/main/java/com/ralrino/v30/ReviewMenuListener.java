/*
 * Opens UGUserReviewActivity for the current app, passing its id and the detail page's review
 * hint. The activity is started for a result with request code 0, so the detail page receives what
 * ReviewHandler sets on success. open is static so ReviewMoreListener can call it without an
 * instance.
 */
package com.ralrino.v30;

import android.content.Intent;
import android.view.View;

import com.ralrino.activity.UGDetailActivity;
import com.ralrino.activity.UGUserReviewActivity;

/**
 * 写评论：打开评论页，结果回到详情页
 */
public class ReviewMenuListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public ReviewMenuListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		open(activity);
	}

	static void open(UGDetailActivity activity)
	{
		Intent intent = new Intent(activity, UGUserReviewActivity.class);
		intent.putExtra("adid", UGDetailActivity.getAppInfo(activity).getId());
		intent.putExtra("reviewcue", UGDetailActivity.getReviewTip(activity));
		activity.startActivityForResult(intent, 0);
	}
}
