/*
 * Entry point of the store SDK. The caller sets the ids, then initData stores them and registers
 * on a background thread, while restartData stores them and schedules the repeating refresh alarm.
 * The ids travel through the shared preferences file because CommentService reads them from there
 * on every request. register in turn stores the token and exit flag that later requests and
 * screens read.
 */
package com.jalmetix.common.bean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalmetix.common.CApplication;
import com.jalmetix.v200.CommentConfig;
import com.jalmetix.v200.CommentService;
import com.jalmetix.v200.ImageLoader;
import com.jalmetix.v200.StringUtils;

import org.json.JSONObject;

/**
 * 网店SDK的入口: 设置用户id、应用id和渠道号后，initData向服务器注册，initLoadImage准备图片缓存，
 * restartData在开机后重新注册15分钟的定时刷新。
 */
public class JZADBase {
	/** 定时刷新的广播 */
	public static final String ACTION_CLOCK = "com.jalmetix.jzadSDK.action.ELITOR_CLOCK";

	/**
	 * These default to empty, so saveIds skips any id the caller never set.
	 */
	private String uid = "";
	private String appid = "";
	private String channelid = "";

	public JZADBase(Context context) {
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	/**
	 * 保存ids，在后台向服务器注册
	 */
	public void initData(Context context) {
		// The ids are committed before the thread starts because register builds its request from
		// the stored preferences, not from these fields.
		saveIds(context);
		// The application context keeps the background thread from holding on to an activity.
		final Context appContext = context.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				register(appContext);
			}
		}.start();
	}

	/**
	 * 开机后: 保存ids，重新注册定时刷新
	 */
	public void restartData(Context context) {
		saveIds(context);
		setAlarm(context);
	}

	/**
	 * 准备图片缓存
	 */
	public void initLoadImage(Context context) {
		ImageLoader.init(context);
	}

	/**
	 * 向服务器注册，保存token和退出标志；成功返回true
	 */
	public static boolean register(Context context) {
		try {
			JSONObject json = new CommentService(context).register();
			// Only code "100" counts as success, and a null reply means the request itself failed.
			if (json == null || !"100".equals(json.optString("code"))) {
				return false;
			}
			CApplication.getInstance().setToken(json.optString("token"));
			CommentConfig.exitFlag = json.optString("exitFlag");
			// displayMode always gets the same value as exitFlag here.
			CommentConfig.displayMode = CommentConfig.exitFlag;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 注册每15分钟一次的刷新广播
	 */
	public static void setAlarm(Context context) {
		// The same request code and intent give the same PendingIntent each time, so cancel clears
		// any earlier schedule before the new one is set. setPackage keeps the broadcast inside
		// this app.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				new Intent(ACTION_CLOCK).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		// The first broadcast is due at once, then every fifteen minutes, and it wakes the device
		// if needed.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, sender);
		context.getSharedPreferences(CommentService.PREFS, Context.MODE_PRIVATE).edit().putString("isAlarmSend", "1").commit();
	}

	/**
	 * 开机时传来的ids可能为空，只保存有值的
	 */
	private void saveIds(Context context) {
		// Empty values leave the stored ones untouched, so a boot-time call without ids keeps the
		// ids from an earlier initData.
		SharedPreferences.Editor editor = context.getSharedPreferences(CommentService.PREFS, Context.MODE_PRIVATE).edit();
		if (StringUtils.isNotEmpty(uid)) {
			editor.putString("jzad_uid", uid);
		}
		if (StringUtils.isNotEmpty(appid)) {
			editor.putString("jzad_appid", appid);
		}
		if (StringUtils.isNotEmpty(channelid)) {
			editor.putString("jzad_channelid", channelid);
		}
		editor.commit();
	}
}
