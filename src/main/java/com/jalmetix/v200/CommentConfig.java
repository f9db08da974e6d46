package com.jalmetix.v200;

/**
 * 网店SDK的设置和共享状态。
 */
public class CommentConfig {
	/** 网店服务器地址，指向本机 */
	public static String serverUrl = "http://127.0.0.1:8093/jzad/";
	/** 注册时服务器给的退出标志，"0"或""时恢复的界面直接关闭 */
	public static String exitFlag = "";
	public static String displayMode = "";
}
