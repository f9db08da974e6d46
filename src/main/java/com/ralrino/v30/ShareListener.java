/*
 * Asks the detail activity to share the app it currently shows, passing the activity as both of
 * the first two arguments.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDetailActivity;

/**
 * 分享按钮
 */
public class ShareListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public ShareListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UGDetailActivity.callShareContent(activity, activity, UGDetailActivity.getAppInfo(activity));
	}
}
