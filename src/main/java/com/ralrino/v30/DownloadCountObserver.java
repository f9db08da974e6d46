/*
 * Declares one no-argument callback, refreshDownloadCount, with no return value.
 */
package com.ralrino.v30;

/**
 * 下载任务数量变化的观察者
 */
public interface DownloadCountObserver
{
	void refreshDownloadCount();
}
