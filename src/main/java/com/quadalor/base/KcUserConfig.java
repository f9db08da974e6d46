/*
 * Static facade over one private SharedPreferences file. Typed getters fall back to "", 0 or the
 * caller's default, and each setData overload writes one key with a synchronous commit.
 * checkHasAccount treats an account as present only when both the stored id and the stored
 * password are non-empty. The public static fields (balance change, upgrade url and text) are
 * process-wide values only and are never written to the file.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户配置：保存在SharedPreferences中的帐号与设置
 */
public class KcUserConfig {
	/** 配置文件名 */
	public static final String PREFS_NAME = "kc_user_config";

	/** 用户从设置中注销退出 */
	public static final String JKEY_ISLOGOUTBUTTON = "JKEY_ISLOGOUTBUTTON";
	/** 登录成功时间(秒) */
	public static final String JKEY_LOGIN_SUCCTIME = "JKEY_LOGIN_SUCCTIME";
	/** 注册赠送时长(分钟) */
	public static final String JKEY_DEFAULT_REGGIFTTIME = "JKEY_DEFAULT_REGGIFTTIME";
	/** 按键音 */
	public static final String JKEY_SETTING_KEYPAD_TONE = "JKEY_SETTING_KEYPAD_TONE";
	/** 签到提醒推送日期 */
	public static final String JKEY_SETTING_CLOCK_PUSH = "JKEY_SETTING_CLOCK_PUSH";
	/** 签到提醒时间 */
	public static final String JKEY_SETTING_CLOCK_TIME = "JKEY_SETTING_CLOCK_TIME";
	/** 签到提醒开关 */
	public static final String JKEY_SETTING_CLOCK_SWITCH = "JKEY_SETTING_CLOCK_SWITCH";
	/** 第一次设置签到提醒 */
	public static final String JKEY_SETTING_CLOCK_TIME_FIRST = "JKEY_SETTING_CLOCK_TIME_FIRST";
	/** 资费说明地址 */
	public static final String JKEY_URL_TARIFF = "JKEY_URL_TARIFF";
	/** 充值说明地址 */
	public static final String JKEY_URL_CHARGE = "JKEY_URL_CHARGE";
	/** 帮助中心地址 */
	public static final String JKEY_URL_HELP = "JKEY_URL_HELP";
	/** 第二种签到头部文字 */
	public static final String JKey_sign_header_second = "JKey_sign_header_second";

	/** 余额已变化(充值后) */
	public static boolean isChangeBalance = false;
	/** 余额变化的时间 */
	public static long changeBalanceTime = 0;
	/** 升级地址 */
	public static String UpgradeUrl = "";
	/** 升级说明 */
	public static String UpgradeInfo = "";

	/**
	 * Looked up on every call; the platform hands back the same cached SharedPreferences instance
	 * for a given name, so the file is not reopened each time.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 是否已有帐号(uid与密码都已保存)
	 */
	public static boolean checkHasAccount(Context context) {
		return getDataString(context, "PREFS_ID_OF_KC").length() > 0
				&& getDataString(context, "PREFS_PASSWORD_OF_KC").length() > 0;
	}

	/** 读取字符串，没有时返回"" */
	public static String getDataString(Context context, String key) {
		return getDataString(context, key, "");
	}

	public static String getDataString(Context context, String key, String defValue) {
		String value = prefs(context).getString(key, defValue);
		// A stored null and a null default both come back as "", so callers can call length()
		// without a null check.
		return value == null ? "" : value;
	}

	public static boolean getDataBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getDataInt(Context context, String key) {
		// Missing int and long keys read as 0. PushManager relies on this, since a state of 0
		// never equals STATE_WAIT_SCREEN.
		return prefs(context).getInt(key, 0);
	}

	public static long getDataLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void setData(Context context, String key, String value) {
		// commit writes to disk before returning, on whatever thread calls it, including the
		// worker threads in KcCoreService.loadConfig and loadNotice.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setData(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
