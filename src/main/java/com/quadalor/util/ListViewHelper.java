package com.quadalor.util;

import android.content.Context;

import com.quadalor.commonlyused.KcCommStaticFunction;

/**
 * 列表与拨号的辅助方法
 */
public class ListViewHelper {
	/**
	 * 拨打号码(同KcCommStaticFunction.callNumber：检查网络、登录，首次拨打先提示，再进入回拨界面)
	 */
	public static void dialNumber(String name, String number, String local, Context context) {
		KcCommStaticFunction.callNumber(name, number, local, context);
	}
}
