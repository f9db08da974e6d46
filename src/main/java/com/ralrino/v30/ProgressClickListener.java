/*
 * When the detail progress bar is tapped, reads its download conf, reports a click with the stored
 * click type only when the status is 200, then lets the conf act on the activity.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页的下载进度条：按状态下载、暂停、安装或打开
 */
public class ProgressClickListener implements View.OnClickListener
{
	private UGDetailActivity activity;
	private String clickType;

	public ProgressClickListener(UGDetailActivity activity, String sourceId, String clickType)
	{
		this.activity = activity;
		this.clickType = clickType;
	}

	@Override
	public void onClick(View v)
	{
		DownloadConf conf = UGDetailActivity.getProgressBar(activity).getConf();
		// The click is reported before handle runs, so it reflects the status as it was at the
		// tap.
		if (conf.status == 200)
		{
			UGDetailActivity.getNavHelper(activity).sendClick(clickType, conf.appId);
		}
		conf.handle(activity);
	}
}
