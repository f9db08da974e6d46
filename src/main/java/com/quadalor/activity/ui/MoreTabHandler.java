/*
 * The hasInput flag lets the host set its tabs according to dial input.
 */
package com.quadalor.activity.ui;

/**
 * "更多"页显示时通知主界面刷新标签
 */
public interface MoreTabHandler {
	void refresh(boolean hasInput);
}
