/*
 * Runs the periodic refresh broadcast. onReceive hands the work to a background thread, and
 * refresh first registers with the server. It then fetches page 1 of the home page and stores its
 * menu list and the first menu's data locally. Registration has to come first because it stores
 * the token that every later request sends.
 */
package com.jalmetix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmetix.common.bean.JZADBase;
import com.jalmetix.v200.CommentResult;
import com.jalmetix.v200.CommentService;
import com.jalmetix.v200.CommentStore;

/**
 * 每15分钟的刷新（com.jalmetix.jzadSDK.action.ELITOR_CLOCK）: 用保存的ids重新注册，
 * 取服务器首页存到本地，网店打开时先显示它。
 */
public class JZADClockReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		// goAsync keeps the broadcast alive past onReceive so the network work can finish on the
		// thread. Calling finish in the finally block releases it even when refresh throws.
		final PendingResult pending = goAsync();
		new Thread() {
			@Override
			public void run() {
				try {
					refresh(appContext);
				} finally {
					pending.finish();
				}
			}
		}.start();
	}

	/**
	 * 注册并保存首页；成功返回true
	 */
	public static boolean refresh(Context context) {
		if (!JZADBase.register(context)) {
			return false;
		}
		CommentResult home = new CommentService(context).getHomePage(context, "1");
		// Only the result codes "100", "200" and "300" count as a usable page. A null result,
		// which the service returns on any network or parse failure, also fails.
		if (home == null || !"100".equals(home.getCode()) && !"200".equals(home.getCode()) && !"300".equals(home.getCode())) {
			return false;
		}
		CommentStore store = new CommentStore(context);
		store.saveMenuList(home.getMenuItems());
		store.saveMenuData(home, home.getMenuItems().get(0).getMenuId());
		return true;
	}
}
