package com.jalmetix.v200;

import android.content.Context;

/**
 * 取得访问网店服务器的ShopService。
 */
public class ShopServiceFactory {
	public ShopService create(Context context) {
		return new ShopService(context);
	}

	public ShopService createService(Context context) {
		return create(context);
	}
}
