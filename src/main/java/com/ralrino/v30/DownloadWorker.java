/*
 * Looks up the channel app for this app's id on a worker thread and passes it to
 * DownloadCallback.onLoaded, or calls onFailed when the request returns nothing. Both callbacks
 * run on this worker thread.
 */
package com.ralrino.v30;

import android.content.Context;

import com.ralrino.api.RalriNoSDKApi;

/**
 * 渠道启动：向服务器取渠道推荐的应用，交给 DownloadCallback
 */
public class DownloadWorker extends Thread
{
	private DownloadCallback callback;
	private Context context;

	public DownloadWorker(RalriNoSDKApi api, DownloadCallback callback, Context context)
	{
		this.callback = callback;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run()
	{
		AdInfo ad = new DataRequester(context).getChannelApp(StatsReporter.getAppId(context));
		if (ad == null)
		{
			callback.onFailed();
		} else
		{
			callback.onLoaded(ad);
		}
	}
}
