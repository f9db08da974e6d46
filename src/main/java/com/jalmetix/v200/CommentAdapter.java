/*
 * List adapter that shows comment records. It builds a fresh CommentItemView for each row and
 * fills in user, date, content and rating from the record.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 评论列表: 用户、日期、内容和评分。
 */
public class CommentAdapter extends BaseAdapter {
	private Activity activity;
	private List<CommentInfo> list;
	private ResourceHelper helper = new ResourceHelper();

	/**
	 * The list is kept by reference, so clear and addItems change the caller's list too.
	 */
	public CommentAdapter(Activity activity, List<CommentInfo> list, ListView listView) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * This does not notify the list view; the next addItems call refreshes the rows.
	 */
	public void clear() {
		list.clear();
	}

	public void addItems(List<CommentInfo> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemView view = new CommentItemView(activity);
		CommentInfo info = list.get(position);
		view.getUserView().setText(info.getName());
		view.getTimeView().setText(info.getDate());
		view.getContentView().setText(info.getContent());
		// ResourceHelper turns the rating string into the bar's numeric value.
		view.getRatingBar().setRating(helper.toRating(info.getRating()));
		return view;
	}
}
