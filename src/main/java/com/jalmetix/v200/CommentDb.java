/*
 * Names the SQLite database and holds the CREATE statements for its three tables, which IF NOT
 * EXISTS lets run on every open. In the entry table, pkg and appid carry no unique constraint, so
 * one app can have several rows.
 */
package com.jalmetix.v200;

/**
 * 网店SDK本地数据库的名称和表。
 */
public class CommentDb {
	public static final String NAME = "jzad_webshop.db";
	/** 服务器数据按键保存: menus、menu_菜单id、detail_应用id、comments_广告id */
	public static final String CREATE_DATA = "CREATE TABLE IF NOT EXISTS jzad_data (key TEXT PRIMARY KEY, json TEXT)";
	/** 下载/安装记录，state: 1 已下载，2 已安装 */
	public static final String CREATE_ENTRY = "CREATE TABLE IF NOT EXISTS jzad_entry (id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT, appid TEXT, state INTEGER, json TEXT)";
	/** 收藏 */
	public static final String CREATE_FAVORITE = "CREATE TABLE IF NOT EXISTS jzad_favorite (appid TEXT PRIMARY KEY, json TEXT)";
}
