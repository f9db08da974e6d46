/*
 * Sends a click statistic on a background thread; clickType goes into the path as given, while id
 * is URL-encoded.
 */
package com.ralrino.v30;

import android.content.Context;

/**
 * 点击发送统计的辅助类
 */
public class HistoryManager
{
	private Context context;

	public HistoryManager(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/**
	 * 发送一次点击：clickType 为来源位置，id 为应用
	 */
	public void sendClick(String clickType, String id)
	{
		DataRequester.send(context, "stat?act=click&clicktype=" + clickType + "&id="
				+ DataRequester.enc(id));
	}
}
