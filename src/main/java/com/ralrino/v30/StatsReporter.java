/*
 * Keeps launcher state in the private "ug_config" preferences and sends the start statistic.
 * report stores appId, uid and state "1" before the request. The getters read those keys back,
 * with "" when nothing was stored.
 */
package com.ralrino.v30;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动统计；记住启动者的 appId、uid 和 SDK 是否在运行。
 */
public class StatsReporter
{
	public static boolean exiting = false;

	static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("ug_config", Context.MODE_PRIVATE);
	}

	/**
	 * 记录启动者并向服务器发送启动统计
	 */
	public static void report(Context context, String appId, String uid, String type, String action)
	{
		// commit writes synchronously, so the state is on disk before the request is sent.
		prefs(context).edit().putString("appId", appId).putString("uid", uid).putString("state", "1")
				.commit();
		// appId and uid pass through DataRequester.enc, while type and action go into the query as
		// given.
		DataRequester.send(context, "stat?act=start&appId=" + DataRequester.enc(appId) + "&uid="
				+ DataRequester.enc(uid) + "&type=" + type + "&action=" + action);
	}

	/**
	 * "1" 运行中，"0" 已退出，"" 从未启动
	 */
	public static String getState(Context context)
	{
		return prefs(context).getString("state", "");
	}

	public static String getExitFlag(Context context)
	{
		return getState(context);
	}

	static void setState(Context context, String state)
	{
		prefs(context).edit().putString("state", state).commit();
	}

	public static String getUserName(Context context)
	{
		return prefs(context).getString("uid", "");
	}

	static String getAppId(Context context)
	{
		return prefs(context).getString("appId", "");
	}
}
