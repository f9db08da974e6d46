/*
 * Holds process-wide settings as public statics read by other classes: server address and port,
 * channel, version, action and authority names, the password and signing keys, and fallback charge
 * packages. The non-final fields can be reassigned at runtime, so readers see whatever value was
 * last written. Each package row has nine strings in the order listed in its comment.
 */
package com.quadalor;

/**
 * 应用配置：服务器地址、渠道、版本与默认套餐
 */
public class AppConfig {
	/** 服务器前缀(协议与主机)：本机，由替代服务器应答 */
	public static String uriPrefix = "http://127.0.0.1";
	/** 服务器端口：替代服务器启动后得到的端口 */
	public static int uriPort = 8060;

	/** 渠道号 */
	public static String channelId = "kc";
	/** 默认渠道 */
	public static String defaultChannel = "kc";
	/** 保存渠道号的配置键 */
	public static final String CHANNEL_ID_KEY = "JKEY_CHANNEL_ID";

	/** 版本 */
	public static String version = "1.0";
	/**
	 * Starts equal to version; the two are separate public statics, so code may change one without
	 * the other.
	 */
	public static String versionName = "1.0";

	/** 常用联系人ContentProvider的authority */
	public static final String AUTHORITY = "com.quadalor.commoncontact";
	/** 打开应用(可带messagelink)的action，SplashActivity接收 */
	public static final String LAUNCH_ACTION = "com.quadalor.launch";

	/** 密码加密(RC4)的密钥 */
	public static String rc4Key = "PLACEHOLDER_CIPHER_KEY";
	/** 未登录时请求签名用的应用密钥 */
	public static String signKey = "YOUR_SIGN_KEY";

	/**
	 * 没有配置时的充值套餐：bid, goods_id, recommend_flag, name, des, price, buy_limit,
	 * goods_type, total_flag
	 */
	public static String[][] defaultChargePackages = {
			{ "1", "40001", "1", "30元套餐", "30元话费", "30", "0", "1", "0" },
			{ "2", "40002", "0", "50元套餐", "50元话费", "50", "0", "1", "0" },
			{ "3", "40003", "0", "100元套餐", "100元话费", "100", "0", "1", "0" } };
}
