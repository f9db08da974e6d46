/*
 * Stores the whole-star rating in the activity, shows its label, and enables the send button only
 * when the rating is above zero. The float is truncated, so 3.5 is stored as 3.
 */
package com.ralrino.v30;

import android.widget.RatingBar;

import com.ralrino.activity.UGUserReviewActivity;

/**
 * 评分变化：记下分数，显示对应的评语；0 分不能提交
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	private UGUserReviewActivity activity;

	public RatingChangeListener(UGUserReviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean fromUser)
	{
		UGUserReviewActivity.setRating(activity, (int) rating);
		UGUserReviewActivity.showRatingLabel(activity, (int) rating);
		UGUserReviewActivity.getSendButton(activity).setEnabled(rating > 0);
	}
}
