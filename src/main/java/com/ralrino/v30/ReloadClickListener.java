/*
 * Shows the loading text on the tapped view, which must be a TextView, removes its click listener
 * so repeat taps do nothing, and starts a RetryLoadThread for the detail activity.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情载入出错后点击屏幕：重新载入
 */
public class ReloadClickListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public ReloadClickListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((android.widget.TextView) v).setText("\n\n最新数据加载中. . .");
		v.setOnClickListener(null);
		new RetryLoadThread(activity).start();
	}
}
