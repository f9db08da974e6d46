/*
 * Opens the detail page for a tapped app in a topic, passing the page's click type as read at
 * click time. Rows whose item isn't an AdInfo do nothing.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题里的一个应用：打开它的详情
 */
public class SpecialItemClickListener implements AdapterView.OnItemClickListener
{
	private UGSpeicalActivity activity;

	public SpecialItemClickListener(UGSpeicalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AdInfo)
		{
			ResourceHelper.getInstance().openDetail(activity, (AdInfo) item,
					UGSpeicalActivity.getClickType(activity));
		}
	}
}
