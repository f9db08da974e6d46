/*
 * Grid adapter that shows each word as a centred TextView with 8dp padding. It keeps its own copy
 * of the word list, and update() swaps in a new copy; the caller must still notify the adapter
 * afterwards.
 */
package com.ralrino.v30;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字格子（风云榜、默认热词）
 */
public class KeywordAdapter extends BaseAdapter
{
	private Context context;
	private List words;

	public KeywordAdapter(Context context, List words)
	{
		this.context = context;
		// Copying means later changes to the caller's list don't reach the grid until update is
		// called.
		this.words = new ArrayList(words);
	}

	public void update(List words)
	{
		this.words = new ArrayList(words);
	}

	@Override
	public int getCount()
	{
		return words.size();
	}

	@Override
	public Object getItem(int position)
	{
		return words.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Reuses a recycled TextView when one is given and resets its padding, gravity and colour
		// each time; every item must be a String or the cast fails.
		TextView text = view instanceof TextView ? (TextView) view : new TextView(context);
		int pad = ResourceHelper.getInstance().dipToPx(context, 8);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xFF333333);
		text.setText((String) words.get(position));
		return text;
	}
}
