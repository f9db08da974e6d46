package com.ralrino.v30;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页的“全部更新”：开始下载每个可更新的应用
 */
public class ExtendsToggle extends Thread
{
	public ExtendsToggle(UGDownManagerActivity activity)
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
