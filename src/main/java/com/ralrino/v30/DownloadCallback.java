/*
 * Takes the channel app found by DownloadWorker. If its download is already finished (status 205),
 * the app is installed; otherwise a "qd" click is recorded and the download starts. The callback
 * stays registered until completion or failure, then reports once.
 */
package com.ralrino.v30;

import android.content.Context;

import com.ralrino.api.RalriNoSDKApi;

/**
 * 渠道启动取到的应用：下载它的 APK，下载完成后由 AppManager 发出安装意图；结束时报告服务器
 */
public class DownloadCallback implements DownloadListener
{
	private Context context;

	public DownloadCallback(RalriNoSDKApi api, Context context)
	{
		this.context = context.getApplicationContext();
	}

	void onLoaded(AdInfo ad)
	{
		DownloadConf conf = AppManager.getInstance().getConf(ad);
		conf.addListener(this);
		if (conf.status == 205)
		{
			AppManager.getInstance().install(conf);
		} else
		{
			new HistoryManager(context).sendClick("qd", ad.getId());
			AppManager.getInstance().start(conf);
		}
	}

	void onFailed()
	{
		ResourceHelper.getInstance().log("@ralrino", "channel offer not loaded");
	}

	@Override
	public void onChange(DownloadConf conf, int progress)
	{
		// Removing the listener first stops further reports for this conf; done is true only for
		// status 205.
		if (conf.status == 205 || conf.failed)
		{
			conf.removeListener(this);
			DataRequester.send(context, "stat?act=qd&id=" + DataRequester.enc(conf.appId) + "&done="
					+ (conf.status == 205));
		}
	}
}
