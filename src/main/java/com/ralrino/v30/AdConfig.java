/*
 * Holds process-wide settings in static fields: the launch mode, back-key behaviour and a set of
 * caches. It also builds the store server URL from SharedPreferences with a resource fallback.
 */
package com.ralrino.v30;

import android.content.Context;

import java.util.HashMap;

/**
 * SDK 的全局配置与缓存
 */
public class AdConfig
{
	/** 0 普通启动, 1 游嗨Banner, 2 渠道Banner, 3 渠道启动 */
	public static int launchMode = 0;
	/** false 时返回键回到商店首页 */
	public static boolean isNormally = true;

	/**
	 * The caches are public, raw and never initialised here, so they stay null until other code
	 * assigns them.
	 */
	public static HashMap bannerCache;
	public static HashMap iconCache;
	public static HashMap listCache;
	public static HashMap detailCache;
	public static HashMap imageCache;
	public static HashMap dataCache;
	public static HashMap extraCache;

	/**
	 * 商店服务器地址：设置 ug_config/server，没有时用资源 ug_store_server
	 */
	public static String getServer(Context context)
	{
		String def = "";
		// getIdentifier returns 0 when the app has no ug_store_server string, and def then stays
		// empty.
		int id = context.getResources().getIdentifier("ug_store_server", "string",
				context.getPackageName());
		if (id != 0)
		{
			def = context.getString(id);
		}
		// The "server" entry in ug_config takes precedence over the resource default.
		String server = context.getSharedPreferences("ug_config", Context.MODE_PRIVATE)
				.getString("server", def);
		return server.endsWith("/") ? server : server + "/";
	}

	/**
	 * 论坛首页地址
	 */
	public static String getForumUrl(Context context)
	{
		return getServer(context) + "home/index.do?";
	}
}
