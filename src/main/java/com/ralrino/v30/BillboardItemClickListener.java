/*
 * When a billboard keyword is clicked, it is searched through the activity's search view.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGSearchActivity;

/**
 * 点击风云榜的关键字：搜索它
 */
public class BillboardItemClickListener implements AdapterView.OnItemClickListener
{
	private UGSearchActivity activity;

	public BillboardItemClickListener(UGSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter item is cast to String, so the billboard list must hold strings, as
		// BillboardInfo's does. The mode passed is 2.
		UGSearchActivity.getSearchView(activity).performSearch(
				(String) parent.getItemAtPosition(position), 2);
	}
}
