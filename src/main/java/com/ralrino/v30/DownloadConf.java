/*
 * Holds one app's download state, keyed by appId, plus a list of listeners that AppManager drives.
 * handle maps the current status code to an AppManager action, and fire notifies each listener
 * with the current progress. The listener list is locked on every access, and fire iterates over a
 * snapshot.
 */
package com.ralrino.v30;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个应用的下载状态：200 未下载, 201 等待, 202 下载中, 203 暂停, 204 可升级, 205 已下载未安装, 206 已安装
 */
public class DownloadConf
{
	public String appId;
	public int status = 200;
	/** 百分比 0-100 */
	public int progress;
	/** 上次下载失败 */
	public boolean failed;

	AdInfo ad;
	File file;
	volatile boolean paused;
	private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	DownloadConf(AdInfo ad)
	{
		this.ad = ad;
		this.appId = ad.getId();
	}

	public void addListener(DownloadListener listener)
	{
		synchronized (listeners)
		{
			// Duplicates are ignored, so a listener registered twice is notified only once per
			// fire.
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
			}
		}
	}

	public void setListener(DownloadListener listener)
	{
		addListener(listener);
	}

	void removeListener(DownloadListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * 在主线程上通知监听者
	 */
	public void refresh(Activity activity)
	{
		AppManager.getInstance().changed(this);
	}

	void fire()
	{
		List<DownloadListener> copy;
		synchronized (listeners)
		{
			// Iterating over a copy lets a listener remove itself inside onChange, as
			// DownloadCallback does, without a ConcurrentModificationException.
			copy = new ArrayList<DownloadListener>(listeners);
		}
		for (DownloadListener l : copy)
		{
			l.onChange(this, progress);
		}
	}

	/**
	 * 按当前状态执行点击动作：下载、暂停、继续、升级、安装、打开
	 */
	public void handle(Activity activity)
	{
		AppManager m = AppManager.getInstance();
		// Any status not listed leads to no action.
		switch (status)
		{
		case 200:
		case 203:
		case 204:
			m.start(this);
			break;
		case 201:
		case 202:
			m.pause(this);
			break;
		case 205:
			m.install(this);
			break;
		case 206:
			m.open(this);
			break;
		}
	}
}
