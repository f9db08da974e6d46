/*
 * init hands the context to ResourceHelper and to AppManager, with false as AppManager's flag.
 * release only sets the static AdConfig caches to null and does not undo anything init did.
 */
package com.ralrino.v30;

import android.content.Context;

/**
 * SDK 的初始化与释放
 */
public class SdkInitializer
{
	/**
	 * 准备图片目录、下载管理
	 */
	public static void init(Context context)
	{
		ResourceHelper.getInstance().setContext(context);
		AppManager.getInstance().init(context, false);
	}

	/**
	 * 首页关闭时释放缓存
	 */
	public static void release(Context context)
	{
		AdConfig.bannerCache = null;
		AdConfig.iconCache = null;
		AdConfig.listCache = null;
		AdConfig.detailCache = null;
		AdConfig.imageCache = null;
		AdConfig.dataCache = null;
		AdConfig.extraCache = null;
	}
}
