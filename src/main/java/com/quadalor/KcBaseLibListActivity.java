/*
 * Base ListActivity that gives subclasses a Handler forwarding to handleBaseMessage, a
 * ServiceConnection that keeps the bound KcCoreService, and a BroadcastReceiver forwarding to
 * handleKcBroadcast. Subclasses create and register kcBroadcastReceiver, and the base unregisters
 * it on the first broadcast and again in onDestroy.
 */
package com.quadalor;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quadalor.base.CustomLog;
import com.quadalor.KcApplication;
import com.quadalor.service.KcCoreService;

/**
 * Activity基类
 */
public class KcBaseLibListActivity extends ListActivity {
	protected Context mContext = this;
	private final String TAG = "KcBaseLibListActivity";
	protected KcCoreService kcCoreService;
	protected KcBroadcastReceiver kcBroadcastReceiver;
	protected KcBaseHandler mBaseHandler;

	public class KcBaseHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			handleBaseMessage(msg);
		}
	}

	public class KcServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder serviceBinder) {
			CustomLog.i(TAG, "onServiceConnected,serviceBinder");
			// The binder must be a KcCoreService.MyBinder or the cast throws; the field is reset
			// to null on disconnect, so callers must check it.
			kcCoreService = ((KcCoreService.MyBinder) serviceBinder)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			CustomLog.i(TAG, "onServiceDisconnected");
			kcCoreService = null;
		}

	}

	public class KcBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast(context, intent);
		}
	}

	/**
	 * Activity的onCreate默认调用的函数。
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler exists only from onCreate on; before that mBaseHandler is null.
		mBaseHandler = new KcBaseHandler();
	}

	/**
	 * 获取应用程序根对象。
	 * 
	 * @return 根Application对象。
	 */
	public KcApplication getKcApplication() {
		return (KcApplication) this.getApplicationContext();
	}

	/**
	 * 基础信息处理函数。
	 * 
	 * @param msg
	 */
	protected void handleBaseMessage(Message msg) {
	}

	/**
	 * 根据广播信息进行下一步处理
	 */
	protected void handleKcBroadcast(Context context, Intent intent) {
		// By default the receiver is dropped after its first broadcast, so it fires once unless a
		// subclass overrides this.
		unregisterKcBroadcast();
	}

	/**
	 * 取消注册BroadCast
	 */
	protected void unregisterKcBroadcast() {
		if (null != kcBroadcastReceiver) {
			unregisterReceiver(kcBroadcastReceiver);
			// Clearing the field makes later calls do nothing instead of unregistering a receiver
			// twice, which Android rejects with IllegalArgumentException.
			kcBroadcastReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();
	}

}
