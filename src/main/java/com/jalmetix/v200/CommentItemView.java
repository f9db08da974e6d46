/*
 * A LinearLayout holding one comment row. It inflates the row layout by name, then keeps the user,
 * time, content and rating views so CommentAdapter can fill them.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 一条评论: 用户、时间、内容和评分。
 */
public class CommentItemView extends LinearLayout {
	private TextView userView;
	private TextView timeView;
	private TextView contentView;
	private RatingBar ratingBar;

	public CommentItemView(Activity activity) {
		super(activity);
		ResourceHelper helper = new ResourceHelper();
		addView(helper.inflateView(activity, "jzad_30_comment_item"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The lookups search this view's own tree, so they find the children only after the
		// inflated layout has been added.
		userView = (TextView) helper.findViewByName(activity, "jzad_30_comment_item_user", this);
		timeView = (TextView) helper.findViewByName(activity, "jzad_30_comment_item_time", this);
		contentView = (TextView) helper.findViewByName(activity, "jzad_30_comment_item_content", this);
		ratingBar = (RatingBar) helper.findViewByName(activity, "jzad_30_comment_item_star", this);
	}

	public TextView getUserView() { return userView; }
	public TextView getTimeView() { return timeView; }
	public TextView getContentView() { return contentView; }
	public RatingBar getRatingBar() { return ratingBar; }
}
