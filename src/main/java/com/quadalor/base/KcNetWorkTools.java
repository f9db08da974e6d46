/*
 * Answers network availability by delegating to com.quadalor.NetworkUtil.
 */
package com.quadalor.base;

import android.content.Context;

import com.quadalor.NetworkUtil;

/**
 * 网络是否可用(交给NetworkUtil)
 */
public class KcNetWorkTools {
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
