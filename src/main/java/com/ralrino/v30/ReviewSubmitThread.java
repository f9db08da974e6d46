/*
 * Sends the user's review off the main thread and posts the outcome to the activity's handler in
 * the form ReviewHandler expects. Rating and text are read in the constructor, on the caller's
 * thread, so the widgets are read before the work leaves the UI thread. The message carries what 0
 * when a non-null AdInfo comes back and 1 otherwise, the rating in arg1, and {stats, content} in
 * obj.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGUserReviewActivity;

/**
 * 提交评论，新的评分统计交给 ReviewHandler
 */
public class ReviewSubmitThread extends Thread
{
	private UGUserReviewActivity activity;
	private int rating;
	private String content;

	public ReviewSubmitThread(UGUserReviewActivity activity)
	{
		this.activity = activity;
		this.rating = UGUserReviewActivity.getRating(activity);
		this.content = UGUserReviewActivity.getReviewEdit(activity).getText().toString();
	}

	@Override
	public void run()
	{
		AdInfo stats = new DataRequester(activity).submitReview(UGUserReviewActivity.getAdId(activity),
				rating, content);
		Message.obtain(activity.handler, stats == null ? 1 : 0, rating, 0, new Object[] { stats, content })
				.sendToTarget();
	}
}
