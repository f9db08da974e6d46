/*
 * Opens the detail page for a tapped search result, always with click type "609". Rows whose item
 * isn't an AdInfo do nothing.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGSearchActivity;

/**
 * 搜索结果的一项：打开它的详情
 */
public class ResultItemClickListener implements AdapterView.OnItemClickListener
{
	private UGSearchActivity activity;

	public ResultItemClickListener(UGSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AdInfo)
		{
			ResourceHelper.getInstance().openDetail(activity, (AdInfo) item, "609");
		}
	}
}
