/*
 * Posts the given properties to account/login through KcCoreService, signed in "key" mode with the
 * app key; the reply comes later as a broadcast.
 */
package com.quadalor.base;

import android.content.Context;

import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 登录请求：发往服务器(地址见KcHttpTools)的account/login，结果以广播
 * "com.kc.logic.login"送回，extra "msg"为JSON
 */
public class KcHttpsClient {
	public static void GetHttps(Context context, Hashtable props) {
		KcCoreService.requstServiceMethod(context, "account/login", props, "com.kc.logic.login", "key");
	}
}
