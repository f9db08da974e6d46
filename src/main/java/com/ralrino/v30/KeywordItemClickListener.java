/*
 * On a grid tap, takes the word at that position from the adapter and runs a search on the
 * activity's search view with it and search type 2.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGSearchActivity;

/**
 * 点击默认热词：搜索它
 */
public class KeywordItemClickListener implements AdapterView.OnItemClickListener
{
	private UGSearchActivity activity;
	private KeywordAdapter adapter;

	public KeywordItemClickListener(UGSearchActivity activity, KeywordAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		UGSearchActivity.getSearchView(activity).performSearch((String) adapter.getItem(position), 2);
	}
}
