/*
 * Sends a tab click statistic on a background thread, with the code appended to the query
 * unencoded. Only the application context is kept, so no activity is held.
 */
package com.ralrino.v30;

import android.content.Context;

/**
 * 发送首页 tab 点击统计（99 推荐, 100 达人, 101 排行, 102 论坛）
 */
public class TabStatsThread extends Thread
{
	private Context context;
	private String code;

	public TabStatsThread(Context context, String code)
	{
		this.context = context.getApplicationContext();
		this.code = code;
	}

	@Override
	public void run()
	{
		DataRequester.fetch(context, "stat?act=tab&code=" + code);
	}
}
