/*
 * Fetches one page of reviews for the current app off the main thread and posts the DataResult to
 * the detail page's handler. The message is what 44 when the result is non-null and ok(), and -44
 * otherwise. The page number is read from the activity when the thread runs.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGDetailActivity;

/**
 * 取评论的一页（pageNumber）
 */
public class ReviewPageThread extends Thread
{
	private UGDetailActivity activity;

	public ReviewPageThread(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		DataResult r = new DataRequester(activity).getReviews(UGDetailActivity.getAppInfo(activity)
				.getId(), UGDetailActivity.getPageNumber(activity));
		Message msg = Message.obtain(UGDetailActivity.getHandler(activity));
		msg.what = r != null && r.ok() ? 44 : -44;
		msg.obj = r;
		msg.sendToTarget();
	}
}
