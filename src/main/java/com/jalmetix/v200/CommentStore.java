/*
 * Keeps the shop's local data in one SQLite database. Keyed JSON rows live in jzad_data (menus,
 * per-menu pages, details, per-ad comment lists), download entries in jzad_entry and favorites in
 * jzad_favorite. All instances share one static connection, which is opened and has its tables
 * created the first time or whenever the application context changes. Saves serialize a
 * CommentResult or CommentInfo list to JSON and replace the row; loads parse it back and fall back
 * to an empty result or list when the row is missing or unparseable. Comment lists are rewritten
 * whole on every append, update or remove.
 */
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
 * 网店的本地数据: 菜单、各菜单的页面、详情、评论、下载安装记录和收藏（CommentDb的表）。
 */
public class CommentStore {
	/** 整个应用共用一个打开的数据库 */
	private static SQLiteDatabase shared;
	/**
	 * Application context the shared connection was opened with; a different one forces a reopen.
	 */
	private static Context sharedContext;
	private SQLiteDatabase db;

	public CommentStore(Context context) {
		// Locking on the class stops constructors on two threads from opening the connection at
		// the same time.
		synchronized (CommentStore.class) {
			// Reopens when there is no connection, it was closed, or another application context
			// arrives; the three CREATE statements run on every reopen.
			if (shared == null || !shared.isOpen() || sharedContext != context.getApplicationContext()) {
				sharedContext = context.getApplicationContext();
				shared = sharedContext.openOrCreateDatabase(CommentDb.NAME, 0, null);
				shared.execSQL(CommentDb.CREATE_DATA);
				shared.execSQL(CommentDb.CREATE_ENTRY);
				shared.execSQL(CommentDb.CREATE_FAVORITE);
			}
			db = shared;
		}
	}

	private void put(String key, String json) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("json", json);
		// replace inserts the row or, on a unique-key conflict, swaps out the old one; this is how
		// re-saving a key updates it.
		db.replace("jzad_data", null, values);
	}

	private String get(String key) {
		Cursor c = db.rawQuery("SELECT json FROM jzad_data WHERE key = ?", new String[] { key });
		try {
			// A key with no row gives null; the finally closes the cursor on both paths.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Parse failures are printed and treated like a missing key, so callers get a CommentResult
	 * object in every case.
	 */
	private CommentResult getResult(String key) {
		try {
			String json = get(key);
			if (json != null) {
				return new CommentResult(new JSONObject(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new CommentResult();
	}

	public void saveMenuList(List<CommentInfo> menuList) {
		put("menus", CommentInfo.toArray(menuList).toString());
	}

	/**
	 * 保存的首页: 菜单加第一个菜单的页面；没有时各列表为空
	 */
	public CommentResult getHomeData() {
		// menus stays null when nothing is saved or the JSON fails to parse; the home result is
		// then an empty CommentResult whose menu list is null.
		List<CommentInfo> menus = null;
		try {
			String json = get("menus");
			menus = json == null ? null : CommentInfo.toList(new JSONArray(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first menu's saved page becomes the home page, e.g. menus with ids a and b load the
		// row "menu_a".
		CommentResult home = menus != null && menus.size() > 0 ? getMenuData(menus.get(0).getMenuId()) : new CommentResult();
		home.setMenuItems(menus);
		return home;
	}

	public void saveMenuData(CommentResult result, String menuId) {
		// Each menu page is stored under "menu_" plus its id, the key that getMenuData and
		// getHomeData read back.
		put("menu_" + menuId, result.toJson().toString());
	}

	public CommentResult getMenuData(String menuId) {
		return getResult("menu_" + menuId);
	}

	public void saveDetail(String appId, CommentResult result) {
		put("detail_" + appId, result.toJson().toString());
	}

	public CommentResult loadDetail(CommentInfo info) {
		return getResult("detail_" + info.getAppId());
	}

	/**
	 * 记下一个下载，返回它的键（安装结果的请求码用它）
	 */
	public int addEntry(CommentInfo info) {
		// Deleting the package's earlier rows first keeps one entry per package, so getEntryState
		// and updateEntryState see a single row.
		db.delete("jzad_entry", "pkg = ?", new String[] { info.getPackageName() });
		ContentValues values = new ContentValues();
		values.put("pkg", info.getPackageName());
		values.put("appid", info.getAppId());
		// State 1 is what DownloadClickListener shows as 安装 when the APK file also exists; state 2
		// shows 打开.
		values.put("state", 1);
		values.put("json", info.toJson().toString());
		// insert returns the new row id, or -1 on failure; it is narrowed to int and is the key
		// that getEntryIds looks up.
		return (int) db.insert("jzad_entry", null, values);
	}

	/**
	 * 键对应的[包名, 应用id]
	 */
	public List<String> getEntryIds(String key) {
		List<String> ids = new ArrayList<String>();
		// key is the row id as text, e.g. "7" after addEntry returned 7; no row gives an empty
		// list, and a null appid gives a one-element list.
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
		// A null package name is queried as the empty string instead of binding null.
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
		// Every row for the package is updated; if there is none, nothing changes and nothing is
		// inserted.
		db.update("jzad_entry", values, "pkg = ?", new String[] { pkg });
	}

	public void updateState(String pkg, int state) {
		updateEntryState(pkg, state);
	}

	public void addFavorite(CommentInfo info) {
		ContentValues values = new ContentValues();
		values.put("appid", info.getAppId());
		values.put("json", info.toJson().toString());
		// Re-adding the same app replaces its row on a unique-key conflict instead of raising an
		// error.
		db.replace("jzad_favorite", null, values);
	}

	public List<CommentInfo> getFavorites(String appId) {
		return rows("SELECT json FROM jzad_favorite WHERE appid = ?", appId);
	}

	public List<CommentInfo> getDownloads(String appId) {
		return rows("SELECT json FROM jzad_entry WHERE appid = ?", appId);
	}

	/**
	 * 查询的记录，没有时返回null
	 */
	private List<CommentInfo> rows(String sql, String arg) {
		List<CommentInfo> list = new ArrayList<CommentInfo>();
		// A null argument is bound as the empty string.
		Cursor c = db.rawQuery(sql, new String[] { arg == null ? "" : arg });
		try {
			while (c.moveToNext()) {
				// A row whose JSON fails to parse ends the loop, and the rows read before it are
				// still returned.
				list.add(new CommentInfo(new JSONObject(c.getString(0))));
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
	public List<CommentInfo> load(String adId) {
		try {
			// An ad's comments are one JSON array stored under "comments_" plus the ad id.
			String json = get("comments_" + adId);
			if (json != null) {
				return CommentInfo.toList(new JSONArray(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Missing or unparseable data gives a new mutable list; append relies on this to add to
		// it.
		return new ArrayList<CommentInfo>();
	}

	public void save(String adId, List<CommentInfo> comments) {
		put("comments_" + adId, CommentInfo.toArray(comments).toString());
	}

	/**
	 * 评论加到各自广告的列表后面
	 */
	public void append(List<CommentInfo> comments) {
		// Each comment reloads and resaves its ad's list, so comments for the same ad in one call
		// pile up in order.
		for (CommentInfo info : comments) {
			List<CommentInfo> list = load(info.getAdId());
			list.add(info);
			save(info.getAdId(), list);
		}
	}

	/**
	 * 更新广告第一条评论的总人数和平均分
	 */
	public void update(CommentInfo info) {
		List<CommentInfo> list = load(info.getAdId());
		// An ad with no saved comments is left untouched rather than created.
		if (list.size() > 0) {
			list.get(0).setCount(info.getCount());
			list.get(0).setAverage(info.getAverage());
			save(info.getAdId(), list);
		}
	}

	/**
	 * 删除这一条评论（同一内容和日期）
	 */
	public void remove(CommentInfo info) {
		List<CommentInfo> list = load(info.getAdId());
		List<CommentInfo> kept = new ArrayList<CommentInfo>();
		for (CommentInfo c : list) {
			// A comment is kept unless both content and date match, and every matching copy is
			// dropped. String.valueOf turns a null field into "null" text, so when info's content
			// or date is null nothing matches.
			if (!(String.valueOf(c.getContent()).equals(info.getContent()) && String.valueOf(c.getDate()).equals(info.getDate()))) {
				kept.add(c);
			}
		}
		// The list is written back even when nothing was removed.
		save(info.getAdId(), kept);
	}
}
