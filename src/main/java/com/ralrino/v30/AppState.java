/*
 * Process-wide singleton holding plain public fields that screens use to hand data to one another.
 * Readers see whatever was last written.
 */
package com.ralrino.v30;

import android.content.Context;

import java.util.List;

/**
 * 进程内共享的界面状态
 */
public class AppState
{
	/** 商店所在的 Application */
	public static Context application;

	/**
	 * Created lazily under the class lock by getInstance.
	 */
	private static AppState instance;

	public List imageList;
	public int imageIndex;
	/** 要打开详情的应用和来源 */
	public AdInfo appInfo;
	public String sourceId;
	public ShareData shareData;

	public static synchronized AppState getInstance()
	{
		if (instance == null)
		{
			instance = new AppState();
		}
		return instance;
	}
}
