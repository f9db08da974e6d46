/*
 * Returns NetModeHelper.getNetMode unchanged.
 */
package com.quadalor.network;

import com.quadalor.net.NetModeHelper;

/**
 * 联网方式(同NetModeHelper)
 */
public class NetworkUtil {
	public static String getNetMode() {
		return NetModeHelper.getNetMode();
	}
}
