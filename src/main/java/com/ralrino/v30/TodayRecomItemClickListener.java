/*
 * Opens the detail of the tapped recommendation through ResourceHelper.openDetail, passing the
 * item at that position and the fixed source code "307". The item must be an AdInfo, or the cast
 * fails.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGTodayRecomActivity;

/**
 * 今日推荐的一项：打开它的详情
 */
public class TodayRecomItemClickListener implements AdapterView.OnItemClickListener
{
	private UGTodayRecomActivity activity;

	public TodayRecomItemClickListener(UGTodayRecomActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ResourceHelper.getInstance().openDetail(activity, (AdInfo) parent.getItemAtPosition(position),
				"307");
	}
}
