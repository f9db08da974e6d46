/*
 * Shows review rows in a recycled layout, filling in the avatar, user name, text, time and star
 * rating from each ReviewItem. Rows come from a private copy of the given list. clear, addAll and
 * add change that copy but don't notify, so the caller must call notifyDataSetChanged. add inserts
 * at index 0, so a new review appears above the loaded pages, while addAll appends pages at the
 * end.
 */
package com.ralrino.v30;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrino.activity.UGDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class ReviewAdapter extends BaseAdapter
{
	private UGDetailActivity activity;
	private ImageLoader loader;
	private List<ReviewItem> reviews;

	public ReviewAdapter(UGDetailActivity activity, ImageLoader loader, List reviews)
	{
		this.activity = activity;
		this.loader = loader;
		// Because the list is copied, clearing the adapter never empties the caller's list.
		this.reviews = new ArrayList<ReviewItem>(reviews);
	}

	public void clear() { reviews.clear(); }
	public void addAll(List list) { reviews.addAll(list); }

	/** 自己刚写的评论放在最前 */
	public void add(ReviewItem item) { reviews.add(0, item); }

	@Override
	public int getCount() { return reviews.size(); }

	@Override
	public Object getItem(int position) { return reviews.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ResourceHelper h = ResourceHelper.getInstance();
		if (view == null)
		{
			view = h.inflateView(activity, "ux_game_review_item");
		}
		ReviewItem r = reviews.get(position);
		ImageView icon = (ImageView) h.findView(activity, "ux_game_usericon", view);
		// An empty avatar URL falls back to the bundled placeholder. This also replaces any image
		// left over in a recycled row.
		if (StringUtils.isNotEmpty(r.getUserIcon()))
		{
			loader.display(r.getUserIcon(), icon, "Icon_userMax");
		} else
		{
			icon.setImageResource(h.getResId(activity, "ux_game_photo_detail"));
		}
		((TextView) h.findView(activity, "ux_game_review_username", view)).setText(r.getUserName());
		((TextView) h.findView(activity, "ux_game_review_content", view)).setText(r.getContent());
		((TextView) h.findView(activity, "ux_game_writetime", view)).setText(r.getWriteTime());
		((RatingBar) h.findView(activity, "ux_game_appstar", view)).setRating(h.parseRating(r.getStar()));
		return view;
	}
}
