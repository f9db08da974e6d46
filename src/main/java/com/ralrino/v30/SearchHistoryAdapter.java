/*
 * Adapter of plain strings for the list under the search box, built in code without a layout: each
 * row is a TextView with 10 dip padding on white. type is set separately from the data and only
 * changes the text colour, with type 4 drawn in a lighter grey than other types. setData copies
 * the list and turns null into an empty list. It doesn't notify, so callers call
 * notifyDataSetChanged.
 */
package com.ralrino.v30;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框下的联想词或历史；type 为搜索来源（3 联想, 4 历史）
 */
public class SearchHistoryAdapter extends BaseAdapter
{
	private Context context;
	private List data;
	private int type;

	public SearchHistoryAdapter(Context context, List data)
	{
		this.context = context;
		setData(data);
	}

	public void setData(List data)
	{
		this.data = data == null ? new ArrayList() : new ArrayList(data);
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled row is reused only when it is a TextView; otherwise, as on the first pass
		// when view is null, a new one is made.
		TextView text = view instanceof TextView ? (TextView) view : new TextView(context);
		int pad = ResourceHelper.getInstance().dipToPx(context, 10);
		text.setPadding(pad, pad, pad, pad);
		text.setTextColor(type == 4 ? 0xFF7A7A7A : 0xFF333333);
		text.setBackgroundColor(0xFFFFFFFF);
		// Items must be Strings; any other type throws ClassCastException.
		text.setText((String) data.get(position));
		return text;
	}
}
