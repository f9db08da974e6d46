/*
 * Callback that DownloadConf.fire calls with the conf and its current progress.
 */
package com.ralrino.v30;

/**
 * 下载状态或进度变化的监听
 */
public interface DownloadListener
{
	void onChange(DownloadConf conf, int progress);
}
