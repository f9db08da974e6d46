/*
 * Immutable record that pairs an AutoScrollTask with its key and menu id. All three values are
 * fixed at construction and only read afterwards.
 */
package com.jalmetix.v200;

/**
 * 一个登记的自动翻页任务: 任务、键（图片地址）和菜单id。
 */
public class TaskEntry {
	private AutoScrollTask task;
	private String key;
	private String menuId;

	public TaskEntry(AutoScrollTask task, String key, String menuId) {
		this.task = task;
		this.key = key;
		this.menuId = menuId;
	}

	public AutoScrollTask getTask() { return task; }
	public String getKey() { return key; }
	public String getMenuId() { return menuId; }
}
