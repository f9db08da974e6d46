/*
 * Grid adapter for hot apps that builds each cell in code as a vertical LinearLayout holding a
 * 48dp icon and a one-line name, and reuses recycled cells. It works on its own copy of the list,
 * so clear and addAll change only that copy, and neither one notifies the grid. The grid's item
 * clicks go to the HotItemListener given at construction.
 */
package com.ralrino.v30;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.activity.UGDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门应用格子：图标和名称
 */
public class HotGridAdapter extends android.widget.BaseAdapter
{
	private UGDetailActivity activity;
	private List<AdInfo> apps;
	private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public HotGridAdapter(UGDetailActivity activity, List apps, GridView grid, HotItemListener listener)
	{
		this.activity = activity;
		// Because the list is copied, later changes to the caller's list do not appear here.
		this.apps = new ArrayList<AdInfo>(apps);
		grid.setOnItemClickListener(listener);
	}

	public void setItemHeight(int itemHeight)
	{
		// Affects only cells created after this call, because recycled cells keep the layout
		// params they were built with.
		this.itemHeight = itemHeight;
	}

	public void clear()
	{
		apps.clear();
	}

	public void addAll(List list)
	{
		apps.addAll(list);
	}

	@Override
	public int getCount()
	{
		return apps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return apps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		LinearLayout item = (LinearLayout) view;
		// Only new cells are built here; a recycled view already has the image at child 0 and the
		// name at child 1, which the binding below relies on.
		if (item == null)
		{
			item = new LinearLayout(activity);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			int size = ResourceHelper.getInstance().dipToPx(activity, 48);
			item.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(activity);
			name.setTextColor(0xFF333333);
			name.setSingleLine(true);
			item.addView(name);
		}
		AdInfo app = apps.get(position);
		UGDetailActivity.getImageLoader(activity).display(app.getIconUrl(), (ImageView) item.getChildAt(0),
				"Icon_logo");
		((TextView) item.getChildAt(1)).setText(app.getTitle());
		return item;
	}
}
