/*
 * Process-wide singleton that finds resources by name through getIdentifier. It also gathers
 * helpers for dp and screen-width scaling, network type, device ids, number and date formatting,
 * starting and pausing downloads through AppManager, and opening screens through AppState. Methods
 * that take a Context use the one they are given. getImageDir, getSessionSuffix and buildPageViews
 * use the stored application context instead, so setContext must run before them. Many public
 * methods are aliases that forward to a single implementation.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrino.activity.UGBigImageActivity;
import com.ralrino.activity.UGDetailActivity;
import com.ralrino.activity.tab.UGMainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 面向资源名称编程的帮助类：按名称取布局、控件、图片；尺寸、网络、日期和下载的常用操作。
 */
public class ResourceHelper
{
	private static ResourceHelper instance;

	private Context context;

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized ResourceHelper getInstance()
	{
		if (instance == null)
		{
			instance = new ResourceHelper();
		}
		return instance;
	}

	void setContext(Context context)
	{
		// Keeps the application context rather than the one passed in, so the singleton does not
		// hold an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Looks the name up in the app's own package; getIdentifier returns 0 when no resource of that
	 * name and type exists.
	 */
	private int id(Context context, String name, String type)
	{
		return context.getResources().getIdentifier(name, type,
				context.getApplicationContext().getPackageName());
	}

	// ---------------- 布局与控件 ----------------

	public View getLayoutView(Context context, String name)
	{
		// With a null parent, the layout's root is inflated without parent layout params until it
		// is added to a container.
		return LayoutInflater.from(context).inflate(id(context, name, "layout"), null);
	}

	public View inflateLayout(Context context, String name)
	{
		return getLayoutView(context, name);
	}

	public View getLayout(Context context, String name)
	{
		return getLayoutView(context, name);
	}

	public View inflateView(Context context, String name)
	{
		return getLayoutView(context, name);
	}

	public View findViewByName(Context context, String name, View root)
	{
		return root.findViewById(id(context, name, "id"));
	}

	public View findView(Context context, String name, View root)
	{
		return findViewByName(context, name, root);
	}

	public int getDrawableId(Context context, String name)
	{
		return id(context, name, "drawable");
	}

	public int getDrawableResId(Context context, String name)
	{
		return getDrawableId(context, name);
	}

	public int getResId(Context context, String name)
	{
		return getDrawableId(context, name);
	}

	public int getColorId(Context context, String name)
	{
		return id(context, name, "color");
	}

	public int getAnimId(Context context, String name)
	{
		return id(context, name, "anim");
	}

	// ---------------- 尺寸 ----------------

	public int dipToPx(Context context, float dp)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
		// 0.5 = 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int dip2px(Context context, float dp)
	{
		return dipToPx(context, dp);
	}

	public int dpToPx(Context context, float dp)
	{
		return dipToPx(context, dp);
	}

	public int dpToPxSize(Context context, float dp)
	{
		return dipToPx(context, dp);
	}

	public int scaleSize(Context context, float size)
	{
		return getScaledSize(context, size);
	}

	/**
	 * 把 480 宽的设计尺寸按屏幕宽度缩放
	 */
	public int getScaledSize(Context context, float size)
	{
		// Example: a size of 48 on a 720-pixel-wide screen gives 48 * 720 / 480 = 72.
		return (int) (size * context.getResources().getDisplayMetrics().widthPixels / 480f);
	}

	// ---------------- 设备与网络 ----------------

	/**
	 * _NO_NETWORK, _WIFI_NETWORK, _3G_NETWORK, _2G_NETWORK 或 _CONN_NETWORK
	 */
	public String getNetworkType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the absence of a connected network both report
		// _NO_NETWORK.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return "_NO_NETWORK";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return "_WIFI_NETWORK";
		}
		// Non-Wi-Fi connections are split by mobile subtype; any subtype not listed falls through
		// to _CONN_NETWORK.
		switch (info.getSubtype())
		{
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "_2G_NETWORK";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "_3G_NETWORK";
		}
		return "_CONN_NETWORK";
	}

	public String getImei(Context context)
	{
		try
		{
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			// Any failure, including an exception from the service, yields an empty string instead
			// of propagating.
			return imei == null ? "" : imei;
		} catch (Exception e)
		{
			return "";
		}
	}

	public String getMac(Context context)
	{
		try
		{
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			// A null address or any exception yields an empty string.
			return mac == null ? "" : mac;
		} catch (Exception e)
		{
			return "";
		}
	}

	public String getAccessType(Context context)
	{
		// Strips the markers and lowercases the rest: _WIFI_NETWORK becomes wifi, _3G_NETWORK
		// becomes 3g, _NO_NETWORK becomes no.
		return getNetworkType(context).replace("_NETWORK", "").replace("_", "").toLowerCase();
	}

	public void log(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	/**
	 * 释放缓存的图片
	 */
	public void clear()
	{
		ImageLoader.clearMemory();
	}

	/**
	 * 图片缓存目录（首页的 imageindex.jpg 也在这里）
	 */
	public File getImageDir()
	{
		File dir = new File(context.getCacheDir(), "ug_images");
		// The folder is created on demand at each call, so callers can write into it directly.
		dir.mkdirs();
		return dir;
	}

	// ---------------- 列表 ----------------

	/**
	 * 列表中各应用的 id，发统计用
	 */
	public List<String> collectIds(List<AdInfo> list)
	{
		// Null input gives an empty list; the ids keep the list's order.
		List<String> ids = new ArrayList<String>();
		if (list != null)
		{
			for (AdInfo ad : list)
			{
				ids.add(ad.getId());
			}
		}
		return ids;
	}

	/**
	 * 列表中各应用的下载状态，与列表一一对应
	 */
	public List<DownloadConf> resolveTypes(List<AdInfo> list)
	{
		List<DownloadConf> confs = new ArrayList<DownloadConf>();
		if (list != null)
		{
			for (AdInfo ad : list)
			{
				// One conf per app in the same order, so index i of the result matches index i of
				// the list.
				confs.add(AppManager.getInstance().getConf(ad));
			}
		}
		return confs;
	}

	// ---------------- 详情 ----------------

	/** 大小：服务器给的是字节数时换成 M */
	public String formatSize(String size)
	{
		if (StringUtils.isNumeric(size))
		{
			// Example: 5242880 bytes becomes 5.0M; non-numeric text is returned unchanged.
			return String.format("%.1fM", Long.parseLong(size) / 1048576f);
		}
		return size;
	}

	/** 分数（星级乘以 10）换成星级 */
	public float parseRating(String score)
	{
		// Example: a score of 45 becomes 4.5; non-numeric input gives 0.
		return StringUtils.isNumeric(score) ? Integer.parseInt(score) / 10f : 0f;
	}

	/** 下载次数，万次以上以“万”计 */
	public String formatDownloads(String downloads)
	{
		if (!StringUtils.isNumeric(downloads))
		{
			return downloads;
		}
		long n = Long.parseLong(downloads);
		// Example: 123456 becomes 12.3万, while 9999 stays 9999; non-numeric text is returned
		// unchanged.
		return n >= 10000 ? String.format("%.1f万", n / 10000f) : String.valueOf(n);
	}

	/** 分数角标 */
	public void bindScoreButton(com.ralrino.view.UGScoreTextButton button, AdInfo app)
	{
		button.init(0);
		// Shows, e.g., 4.5分 for a score of 45.
		button.setScore(parseRating(app.getScore()) + "分");
		button.invalidate();
	}

	/** 分享会话号的后缀：用户 */
	public String getSessionSuffix()
	{
		return "_" + StatsReporter.getUserName(context);
	}

	public DownloadConf getDownloadConf(AdInfo app)
	{
		return AppManager.getInstance().getConf(app);
	}

	/** 从商店首页打开的详情返回首页 */
	public void backToGrid(Activity activity)
	{
		Intent intent = new Intent(activity, UGMainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP returns to an existing main screen and closes the
		// screens above it, instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 活动翻页的每一页：一张图
	 */
	public List<View> buildPageViews(List<AdInfo> acts)
	{
		List<View> views = new ArrayList<View>();
		// The images are created empty, with only the title as content description, so callers
		// must load the pictures into them.
		for (int i = 0; i < acts.size(); i++)
		{
			android.widget.ImageView image = new android.widget.ImageView(context);
			image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
			image.setContentDescription(acts.get(i).getTitle());
			views.add(image);
		}
		return views;
	}

	/** 与 resolveTypes 相同：各应用的下载状态 */
	public List<DownloadConf> getIconList(List<AdInfo> list)
	{
		return resolveTypes(list);
	}

	/** 同 onBackKey */
	public void handleBackKey(Activity activity)
	{
		onBackKey(activity);
	}

	// ---------------- 日期 ----------------

	public Date toDate(long time)
	{
		return new Date(time);
	}

	/**
	 * 轮播和风云榜的更新日期，格式 yyyy年-MM月dd日
	 */
	public String formatDate(long time)
	{
		// Uses the default locale and time zone, so the day boundary follows the device clock.
		return new SimpleDateFormat("yyyy年-MM月dd日").format(new Date(time));
	}

	public String formatTime(long time)
	{
		return formatDate(time);
	}

	// ---------------- 下载 ----------------

	public void startDownload(AdInfo ad, String sourceId, String clickType, Activity activity)
	{
		// The click is reported before AppManager is asked to start the app's conf.
		new HistoryManager(activity).sendClick(clickType, ad.getId());
		AppManager.getInstance().start(AppManager.getInstance().getConf(ad));
	}

	public void resumeDownload(AdInfo ad, String sourceId, String clickType, Activity activity)
	{
		startDownload(ad, sourceId, clickType, activity);
	}

	public void stopDownload(AdInfo ad, String sourceId, String clickType, Activity activity)
	{
		// Pausing sends no click report, unlike starting.
		AppManager.getInstance().pause(AppManager.getInstance().getConf(ad));
	}

	// ---------------- 跳转 ----------------

	/**
	 * 今日推荐每天只弹一次
	 */
	public boolean shouldShowTodayRecom(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("ug_config", Context.MODE_PRIVATE);
		String today = formatDate(System.currentTimeMillis());
		// A match with the stored date means the dialog was shown today; otherwise today is saved
		// and true returned, so only the first call each day gets true.
		if (today.equals(prefs.getString("today_date", "")))
		{
			return false;
		}
		prefs.edit().putString("today_date", today).commit();
		return true;
	}

	/**
	 * 打开应用详情（sourceId 为来源位置）
	 */
	public void openDetail(Activity activity, AdInfo ad, String sourceId)
	{
		new HistoryManager(activity).sendClick(sourceId, ad.getId());
		// The app and its source are handed over through the AppState singleton rather than the
		// intent, and both are set before the screen starts.
		AppState.getInstance().appInfo = ad;
		AppState.getInstance().sourceId = sourceId;
		activity.startActivity(new Intent(activity, UGDetailActivity.class));
	}

	/**
	 * 全屏查看大图
	 */
	public void showBigImages(Activity activity, int index, List<AdInfo> images)
	{
		// The list and index go through AppState and are set before the image screen starts.
		AppState.getInstance().imageList = images;
		AppState.getInstance().imageIndex = index;
		activity.startActivity(new Intent(activity, UGBigImageActivity.class));
	}

	/**
	 * 从商店外直接打开的页面，返回时回到商店首页
	 */
	public void onBackKey(Activity activity)
	{
		if (!AdConfig.isNormally)
		{
			// The flag is set before the main screen starts, so a second back press does not open
			// it again.
			AdConfig.isNormally = true;
			activity.startActivity(new Intent(activity, UGMainActivity.class));
		}
	}

	/**
	 * 首页返回：确认后退出商店
	 */
	public void showExitDialog(final Activity activity)
	{
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button finishes the activity; cancel just closes the
						// dialog.
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
