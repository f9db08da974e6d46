/*
 * Plain holder for one menu's click count, filled from stored preferences by
 * ResourceHelper.getMenuRecords.
 */
package com.jalmetix.v200;

/**
 * 菜单的点击记录。
 */
public class MenuRecord {
	public String name;
	public String id;
	public String value;
	public int count;
}
