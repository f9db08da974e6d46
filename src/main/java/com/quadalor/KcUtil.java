/*
 * Static helpers. One sends a notice-read report through KcCoreService; the others delegate
 * unchanged to AppNavigator.
 */
package com.quadalor;

import android.content.Context;

import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;

import java.util.Hashtable;

/**
 * 杂项工具
 */
public class KcUtil {
	/**
	 * 向服务器回报消息已读
	 */
	public static void StartfeedBack(Context context, String messageId) {
		// The message id is the only parameter. Hashtable rejects null values, so a null messageId
		// throws here.
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("id", messageId);
		// Names the server path, the callback action and "auto" mode for KcCoreService.
		KcCoreService.requstServiceMethod(context, "user/notice_read", params, "com.kc.logic.notice_read", "auto");
	}

	/**
	 * 服务器下发的充值优惠说明(与AppNavigator.getPackInfo相同)，没有时为""
	 */
	public static String getPayInfo(Context context) {
		return AppNavigator.getPackInfo(context);
	}

	/**
	 * 退出前把统计项发给服务器
	 */
	public static void PostCountAction(Context context) {
		AppNavigator.prepareExit(context);
	}
}
