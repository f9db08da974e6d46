package com.jalmetix.v200;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网店的本地数据: 菜单、各菜单的页面、详情、评论、下载安装记录和收藏（ShopDb的表）。
 */
public class ShopStore {
	/** 整个应用共用一个打开的数据库 */
	private static SQLiteDatabase shared;
	private static Context sharedContext;
	private SQLiteDatabase db;

	public ShopStore(Context context) {
		synchronized (ShopStore.class) {
			if (shared == null || !shared.isOpen() || sharedContext != context.getApplicationContext()) {
				sharedContext = context.getApplicationContext();
				shared = sharedContext.openOrCreateDatabase(ShopDb.NAME, 0, null);
				shared.execSQL(ShopDb.CREATE_DATA);
				shared.execSQL(ShopDb.CREATE_ENTRY);
				shared.execSQL(ShopDb.CREATE_FAVORITE);
			}
			db = shared;
		}
	}

	private void put(String key, String json) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("json", json);
		db.replace("jzad_data", null, values);
	}

	private String get(String key) {
		Cursor c = db.rawQuery("SELECT json FROM jzad_data WHERE key = ?", new String[] { key });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private ShopResult getResult(String key) {
		try {
			String json = get(key);
			if (json != null) {
				return new ShopResult(new JSONObject(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ShopResult();
	}

	public void saveMenuList(List<ShopItem> menuList) {
		put("menus", ShopItem.toArray(menuList).toString());
	}

	/**
	 * 保存的首页: 菜单加第一个菜单的页面；没有时各列表为空
	 */
	public ShopResult getHomeData() {
		List<ShopItem> menus = null;
		try {
			String json = get("menus");
			menus = json == null ? null : ShopItem.toList(new JSONArray(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShopResult home = menus != null && menus.size() > 0 ? getMenuData(menus.get(0).getMenuId()) : new ShopResult();
		home.setMenuItems(menus);
		return home;
	}

	public void saveMenuData(ShopResult result, String menuId) {
		put("menu_" + menuId, result.toJson().toString());
	}

	public ShopResult getMenuData(String menuId) {
		return getResult("menu_" + menuId);
	}

	public void saveDetail(String appId, ShopResult result) {
		put("detail_" + appId, result.toJson().toString());
	}

	public ShopResult loadDetail(ShopItem info) {
		return getResult("detail_" + info.getAppId());
	}

	/**
	 * 记下一个下载，返回它的键（安装结果的请求码用它）
	 */
	public int addEntry(ShopItem info) {
		db.delete("jzad_entry", "pkg = ?", new String[] { info.getPackageName() });
		ContentValues values = new ContentValues();
		values.put("pkg", info.getPackageName());
		values.put("appid", info.getAppId());
		values.put("state", 1);
		values.put("json", info.toJson().toString());
		return (int) db.insert("jzad_entry", null, values);
	}

	/**
	 * 键对应的[包名, 应用id]
	 */
	public List<String> getEntryIds(String key) {
		List<String> ids = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT pkg, appid FROM jzad_entry WHERE id = ?", new String[] { key });
		if (c.moveToFirst()) {
			ids.add(c.getString(0));
			if (c.getString(1) != null) {
				ids.add(c.getString(1));
			}
		}
		c.close();
		return ids;
	}

	public List<String> getAppInfo(String key) {
		return getEntryIds(key);
	}

	/**
	 * 包名的下载状态，没有记录时为0
	 */
	public int getEntryState(String pkg) {
		Cursor c = db.rawQuery("SELECT state FROM jzad_entry WHERE pkg = ?", new String[] { pkg == null ? "" : pkg });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public void updateEntryState(String pkg, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		db.update("jzad_entry", values, "pkg = ?", new String[] { pkg });
	}

	public void updateState(String pkg, int state) {
		updateEntryState(pkg, state);
	}

	public void addFavorite(ShopItem info) {
		ContentValues values = new ContentValues();
		values.put("appid", info.getAppId());
		values.put("json", info.toJson().toString());
		db.replace("jzad_favorite", null, values);
	}

	public List<ShopItem> getFavorites(String appId) {
		return rows("SELECT json FROM jzad_favorite WHERE appid = ?", appId);
	}

	public List<ShopItem> getDownloads(String appId) {
		return rows("SELECT json FROM jzad_entry WHERE appid = ?", appId);
	}

	/**
	 * 查询的记录，没有时返回null
	 */
	private List<ShopItem> rows(String sql, String arg) {
		List<ShopItem> list = new ArrayList<ShopItem>();
		Cursor c = db.rawQuery(sql, new String[] { arg == null ? "" : arg });
		try {
			while (c.moveToNext()) {
				list.add(new ShopItem(new JSONObject(c.getString(0))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * 广告的评论，第一条带总人数和平均分
	 */
	public List<ShopItem> load(String adId) {
		try {
			String json = get("comments_" + adId);
			if (json != null) {
				return ShopItem.toList(new JSONArray(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ShopItem>();
	}

	public void save(String adId, List<ShopItem> comments) {
		put("comments_" + adId, ShopItem.toArray(comments).toString());
	}

	/**
	 * 评论加到各自广告的列表后面
	 */
	public void append(List<ShopItem> comments) {
		for (ShopItem info : comments) {
			List<ShopItem> list = load(info.getAdId());
			list.add(info);
			save(info.getAdId(), list);
		}
	}

	/**
	 * 更新广告第一条评论的总人数和平均分
	 */
	public void update(ShopItem info) {
		List<ShopItem> list = load(info.getAdId());
		if (list.size() > 0) {
			list.get(0).setCount(info.getCount());
			list.get(0).setAverage(info.getAverage());
			save(info.getAdId(), list);
		}
	}

	/**
	 * 删除这一条评论（同一内容和日期）
	 */
	public void remove(ShopItem info) {
		List<ShopItem> list = load(info.getAdId());
		List<ShopItem> kept = new ArrayList<ShopItem>();
		for (ShopItem c : list) {
			if (!(String.valueOf(c.getContent()).equals(info.getContent()) && String.valueOf(c.getDate()).equals(info.getDate()))) {
				kept.add(c);
			}
		}
		save(info.getAdId(), kept);
	}
}
