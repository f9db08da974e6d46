/*
 * Reports a share of the current app by fetching a stat URL built from the app id and the shared
 * AppState.shareData. The result of fetch isn't read, so nothing on screen depends on the report.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 报告一次分享（AppState.shareData）
 */
public class ShareThread extends Thread
{
	private UGDetailActivity activity;

	public ShareThread(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ShareData data = AppState.getInstance().shareData;
		DataRequester.fetch(activity, "stat?act=share&id="
				+ DataRequester.enc(UGDetailActivity.getAppInfo(activity).getId()) + "&sid="
				+ DataRequester.enc(data.sessionId) + "&channel=" + data.channel + "&createTime="
				+ DataRequester.enc(data.createTime));
	}
}
