/*
 * Its hasInput flag tells the host whether the dial field holds input.
 */
package com.quadalor.activity.ui;

/**
 * 联系人页显示时通知主界面刷新标签
 */
public interface TabController {
	void update(boolean hasInput);
}
