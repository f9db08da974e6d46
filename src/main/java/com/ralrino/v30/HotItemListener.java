/*
 * Opens the detail of the clicked hot app, taking the AdInfo from the adapter at that position and
 * passing "22" to openDetail.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGDetailActivity;

import java.util.List;

/**
 * 热门应用的一项：打开它的详情
 */
public class HotItemListener implements AdapterView.OnItemClickListener
{
	private UGDetailActivity activity;

	public HotItemListener(UGDetailActivity activity, List hotList)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ResourceHelper.getInstance().openDetail(activity, (AdInfo) parent.getItemAtPosition(position), "22");
	}
}
