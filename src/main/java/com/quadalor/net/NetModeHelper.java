/*
 * Prefers the network's extra info, lowercased, over its type name. A missing application context,
 * connectivity service or active network all give "".
 */
package com.quadalor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadalor.KcApplication;

/**
 * 当前联网方式：wifi，或移动网络的接入点名(如cmnet)，无网络时为""
 */
public class NetModeHelper {
	public static String getNetMode() {
		Context context = KcApplication.getContext();
		if (context == null) {
			return "";
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String mode = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
		return mode == null ? "" : mode.toLowerCase();
	}
}
