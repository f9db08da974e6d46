/*
 * Starts, on a background thread, a download for every entry that AppManager reports as updatable,
 * in list order.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页的“全部更新”：开始下载每个可更新的应用
 */
public class UpdateAllThread extends Thread
{
	public UpdateAllThread(UGDownManagerActivity activity)
	{
	}

	@Override
	public void run()
	{
		for (DownloadConf conf : AppManager.getInstance().getUpdateList())
		{
			AppManager.getInstance().start(conf);
		}
	}
}
