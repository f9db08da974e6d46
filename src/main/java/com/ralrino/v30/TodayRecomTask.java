/*
 * Sends the given action number as a statistic on a background thread. Only the application
 * context is kept, so no activity is held.
 */
package com.ralrino.v30;

import android.content.Context;

/**
 * 今日推荐的统计：1 全部下载, 2 忽略, 3 关闭
 */
public class TodayRecomTask extends Thread
{
	private Context context;
	private int action;

	public TodayRecomTask(Context context, int action)
	{
		this.context = context.getApplicationContext();
		this.action = action;
	}

	@Override
	public void run()
	{
		DataRequester.fetch(context, "stat?act=today&action=" + action);
	}
}
