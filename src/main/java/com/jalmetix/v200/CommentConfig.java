/*
 * Process-wide static state shared by the store screens and background threads. It holds the
 * server address, the flags set at registration, maps of scroll tasks, list positions, caches and
 * paused downloads, and the current tab activity. All maps are plain HashMaps with no locking.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 网店SDK的设置和共享状态。
 */
public class CommentConfig {
	/**
	 * 详情界面关闭时的回调
	 */
	public interface CloseListener {
		void onClose();
	}

	/** 网店服务器地址，指向本机 */
	public static String serverUrl = "http://127.0.0.1:8093/jzad/";
	/** 注册时服务器给的退出标志，"0"或""时恢复的界面直接关闭 */
	public static String exitFlag = "";
	/**
	 * Set to the same value as exitFlag each time registration succeeds.
	 */
	public static String displayMode = "";
	/** 自动翻页任务，按图片地址 */
	public static Map<String, TaskEntry> pendingTasks = new HashMap<String, TaskEntry>();
	/** 各菜单列表的滚动位置 */
	public static Map<String, Integer> listPositions = new HashMap<String, Integer>();
	public static Object currentData;
	public static HashMap dataCache = new HashMap();
	public static HashMap stateCache = new HashMap();
	public static JZADTabActivity tabActivity;
	public static CloseListener closeListener;
	/** 暂停的下载 */
	public static Map<String, DownloadItem> pausedDownloads = new HashMap<String, DownloadItem>();
	/** 本次运行已从服务器取过评论的广告id */
	public static Map<String, Integer> loadedKeys = new HashMap<String, Integer>();
}
