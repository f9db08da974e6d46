/*
 * Back button for UGDownManagerActivity: while the download list is showing it switches back to
 * the my-downloads view; otherwise it finishes the activity.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页的返回：从列表回到汇总，否则关闭
 */
public class DownManagerBackListener implements View.OnClickListener
{
	private UGDownManagerActivity activity;

	public DownManagerBackListener(UGDownManagerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (UGDownManagerActivity.isShowingDownloadList(activity))
		{
			UGDownManagerActivity.callShowMyDownloads(activity);
		} else
		{
			activity.finish();
		}
	}
}
