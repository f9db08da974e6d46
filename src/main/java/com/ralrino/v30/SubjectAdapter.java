/*
 * Builds topic list rows in code: each row is a vertical LinearLayout holding an image of fixed
 * scaled height with a title below it. The adapter keeps its own copy of the items, and addData
 * appends later pages to that copy. getView reuses a recycled row by reaching its children by
 * index.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表：图片和标题
 */
public class SubjectAdapter extends BaseAdapter
{
	private Activity activity;
	private List items;
	private int margin;
	private ImageLoader loader;

	public SubjectAdapter(Activity activity, List items)
	{
		this.activity = activity;
		// Copies the list, so later changes to the caller's list do not reach the adapter.
		this.items = new ArrayList(items);
		this.loader = new ImageLoader(activity);
	}

	public void setMargin(int margin)
	{
		// Only rows created after this call get the new side padding; recycled rows keep the
		// padding they were built with.
		this.margin = margin;
	}

	public void addData(List list)
	{
		// Does not notify the list view itself; the caller has to trigger the refresh.
		items.addAll(list);
	}

	@Override
	public int getCount() { return items.size(); }

	@Override
	public Object getItem(int position) { return items.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		LinearLayout item = (LinearLayout) view;
		if (item == null)
		{
			item = new LinearLayout(activity);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setPadding(margin, 0, margin, 0);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			item.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ResourceHelper.getInstance().getScaledSize(activity, 160)));
			TextView title = new TextView(activity);
			title.setTextColor(0xFF333333);
			item.addView(title);
		}
		AdInfo subject = (AdInfo) items.get(position);
		// Child 0 is the image and child 1 the title, the order in which they were added above.
		loader.display(subject.getImageUrl(), (ImageView) item.getChildAt(0), "Icon_bigImg");
		((TextView) item.getChildAt(1)).setText(subject.getTitle());
		return item;
	}
}
