/*
 * Main-looper handler for a page header's download count: what 0 shows arg1 as the button text and
 * makes the button visible; any other what hides it.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ralrino.activity.base.UGBaseActivity;

/**
 * 页面头部的下载数量：what 0 显示 arg1，what 1 隐藏
 */
public class DownloadCountHandler extends Handler
{
	private UGBaseActivity activity;

	public DownloadCountHandler(UGBaseActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Pages without a download button ignore every message.
		if (activity.downButton == null)
		{
			return;
		}
		if (msg.what == 0)
		{
			activity.downButton.setText(String.valueOf(msg.arg1));
			activity.downButton.setVisibility(View.VISIBLE);
		} else
		{
			activity.downButton.setVisibility(View.GONE);
		}
	}
}
