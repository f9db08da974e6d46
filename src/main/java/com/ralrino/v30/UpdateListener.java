/*
 * Single callback for redrawing the update badge; each implementer decides what the refresh does.
 */
package com.ralrino.v30;

/**
 * 可更新、下载中、待安装数量变化的监听
 */
public interface UpdateListener
{
	void refreshUpdateBadge();
}
