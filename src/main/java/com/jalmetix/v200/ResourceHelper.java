/*
 * Shop SDK helper that looks up resources by name rather than by generated id, classifies the
 * current connection, scales sizes to the screen and formats values for display. All name lookups
 * go through id, which gives 0 for an unknown name. Several methods are aliases that return the
 * same result as another method. It also keeps per-menu click counts in a private preferences file
 * and tags items with their local download state from CommentStore.
 */
package com.jalmetix.v200;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 网店SDK的资源按名称查找，网络类型，尺寸换算和显示格式。
 */
public class ResourceHelper {
	/** 大图浏览用的截图地址，用"§"连接 */
	private String imageUrls = "";

	/**
	 * Resolves a name in this app's package for the given resource type, e.g. "jzad_30_loadData"
	 * as "string"; getIdentifier returns 0 when no such resource exists.
	 */
	private int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public View inflateView(Context context, String layout) {
		// Inflates with no parent, so the root layout's own width and height parameters are not
		// applied.
		return LayoutInflater.from(context).inflate(id(context, layout, "layout"), null);
	}

	public View inflateLayout(Context context, String layout) {
		return inflateView(context, layout);
	}

	/**
	 * 评论界面用: 没有父布局时根布局的宽高会丢失，按填满处理（列表的页脚也可用）
	 */
	public View getLayout(Context context, String layout) {
		View view = inflateView(context, layout);
		// MATCH_PARENT in both directions replaces the lost root size; AbsListView parameters let
		// the view be used as a list row or footer.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		return view;
	}

	public View findViewByName(Context context, String name, View root) {
		return root.findViewById(id(context, name, "id"));
	}

	public View findView(Context context, String name, View root) {
		return findViewByName(context, name, root);
	}

	public String getStringByName(Context context, String name) {
		return context.getString(id(context, name, "string"));
	}

	public String getString(Context context, String name) {
		return getStringByName(context, name);
	}

	public int getAnimId(Context context, String name) {
		return id(context, name, "anim");
	}

	public int getAnimResId(Context context, String name) {
		return getAnimId(context, name);
	}

	public int getDrawableId(Context context, String name) {
		return id(context, name, "drawable");
	}

	public Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 网络类型: _NO_NETWORK、_WIFI_NETWORK、_3G_NETWORK、_2G_NETWORK 或 _CONN_NETWORK
	 */
	public String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, e.g. in airplane mode, or a network that is not yet connected counts
		// as no network.
		if (info == null || !info.isConnected()) {
			return "_NO_NETWORK";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "_WIFI_NETWORK";
		}
		// Mobile subtypes GPRS, EDGE, CDMA and 1xRTT map to 2G, an unknown subtype to a plain
		// connection, and every other subtype, including newer ones such as LTE, to 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "_2G_NETWORK";
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "_CONN_NETWORK";
		default:
			return "_3G_NETWORK";
		}
	}

	public String getErrorText(Context context) {
		return getNetworkType(context);
	}

	/**
	 * 已安装应用的包名，用";"连接
	 */
	public String getStoredEntryIds(Context context) {
		// The text starts and ends with ";" so every package is enclosed, e.g. ";com.a;com.b;",
		// and a search for ";name;" cannot match part of a longer name; with no packages the
		// result is ";".
		StringBuilder ids = new StringBuilder(";");
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			ids.append(info.packageName).append(';');
		}
		return ids.toString();
	}

	public String getInstalledPackages(Context context) {
		return getStoredEntryIds(context);
	}

	/** 设计尺寸480x800换算到屏幕 */
	public int scaleWidth(Context context, float width) {
		// E.g. 240 design pixels on a 720-pixel-wide screen give 240 * 720 / 480 = 360; the result
		// is truncated, not rounded.
		return (int) (width * context.getResources().getDisplayMetrics().widthPixels / 480);
	}

	public int scaleHeight(Context context, float height) {
		return (int) (height * context.getResources().getDisplayMetrics().heightPixels / 800);
	}

	public int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to nearest, e.g. 10 dip at density 0.75 gives 7.5
		// + 0.5 = 8.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int toPixels(Context context, int dip) {
		return dipToPx(context, dip);
	}

	/**
	 * 列表项带上本地的下载/安装状态
	 */
	public List filterListItems(Context context, List<CommentInfo> items, String menuId) {
		CommentStore store = new CommentStore(context);
		List<CommentInfo> list = new ArrayList<CommentInfo>();
		for (CommentInfo info : items) {
			// Each item is updated in place, so the returned list holds the same objects as the
			// input; the state is stored as a number in text form.
			info.setState("" + store.getEntryState(info.getPackageName()));
			list.add(info);
		}
		return list;
	}

	/**
	 * 记一次菜单的点击
	 */
	public void countMenu(Context context, String menuId, String name) {
		SharedPreferences prefs = context.getSharedPreferences("jzad_menu_count", Context.MODE_PRIVATE);
		// Stores the latest name and increments the count under keys ending in the menu id, e.g. a
		// third click on menu 7 leaves count_7 at 3.
		prefs.edit().putString("name_" + menuId, name).putInt("count_" + menuId, prefs.getInt("count_" + menuId, 0) + 1).commit();
	}

	/**
	 * 各菜单的点击次数
	 */
	public List<MenuRecord> getMenuRecords(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jzad_menu_count", Context.MODE_PRIVATE);
		List<MenuRecord> records = new ArrayList<MenuRecord>();
		// Only count_ keys produce records; the matching name_ key supplies the name, or an empty
		// name when it is absent.
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith("count_")) {
				MenuRecord record = new MenuRecord();
				// Strips the six-character "count_" prefix, e.g. count_7 gives id 7.
				record.id = key.substring(6);
				record.name = prefs.getString("name_" + record.id, "");
				record.value = "menu";
				record.count = prefs.getInt(key, 0);
				records.add(record);
			}
		}
		return records;
	}

	/**
	 * 详情加上本地的下载/安装状态
	 */
	public CommentInfo getLocalAppInfo(Context context, CommentInfo detail) {
		detail.setState("" + new CommentStore(context).getEntryState(detail.getPackageName()));
		return detail;
	}

	public String formatSize(String size) {
		try {
			// Converts bytes to megabytes with two decimals, e.g. 5242880 gives 5.00M; a null or
			// non-numeric size gives empty text.
			return new DecimalFormat("0.00").format(Long.parseLong(size) / 1048576.0) + "M";
		} catch (Exception e) {
			return "";
		}
	}

	public String formatDownloadCount(String count) {
		try {
			long n = Long.parseLong(count);
			// Counts of 10000 or more are shown in units of 万 and truncated, e.g. 25999 gives 2万次;
			// smaller counts are shown as they are, e.g. 850次.
			return n >= 10000 ? (n / 10000) + "万次" : n + "次";
		} catch (Exception e) {
			return "";
		}
	}

	/** 分数按10倍保存，换成星数 */
	public float toRating(String stars) {
		try {
			// Scores are stored at ten times the star value, e.g. 45 gives 4.5 stars; unparseable
			// input gives 0.
			return Float.parseFloat(stars) / 10;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getUniqueSuffix() {
		// Random four-digit text from 1000 to 9999.
		return "" + (1000 + new Random().nextInt(9000));
	}

	/** 网店关闭时清掉内存里的图片 */
	public void clearCache() {
		// ImageLoader.clearMemory is static, so this affects every user of ImageLoader, not only
		// this helper.
		ImageLoader.clearMemory();
	}

	public void release() {
		imageUrls = "";
	}
}
