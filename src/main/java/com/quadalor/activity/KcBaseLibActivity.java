/*
 * Base Activity with the same handler, service-connection and broadcast plumbing, plus a second
 * receiver slot for trace-order broadcasts and a foreground flag. Each receiver forwards to its
 * own handler, which unregisters only that receiver and logs the "msg" extra. onDestroy releases
 * kcBroadcastReceiver only. onResume and onPause keep the static KcCoreService.isAppOnForeground
 * in step with whether a screen built on this class is showing.
 */
package com.quadalor.activity;

import android.app.Activity;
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
public class KcBaseLibActivity extends Activity {
	protected Context mContext = this;
	private final String TAG = "KcBaseLibActivity";
	protected KcCoreService kcCoreService;
	public KcBroadcastReceiver kcBroadcastReceiver;
	/**
	 * Registered by subclasses; only unregisterKcBroadcast_toTraceOrder clears it, not onDestroy.
	 */
	protected KcBroadcastReceiver_toTraceOrder traceOrderReceiver;
	public KcBaseHandler mBaseHandler;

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

	public class KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast_toTraceOrder(context, intent);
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
		unregisterKcBroadcast();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG, msg);
	}
	/**
	 * 根据广播信息进行下一步处理
	 */

	protected void handleKcBroadcast_toTraceOrder(Context context, Intent intent) {
		// Drops only the trace-order receiver, so a registered kcBroadcastReceiver keeps
		// receiving.
		unregisterKcBroadcast_toTraceOrder();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG, msg);
	}

	/**
	 * 取消注册BroadCast
	 */
	public void unregisterKcBroadcast() {
		if (null != kcBroadcastReceiver) {
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}
	
	protected void unregisterKcBroadcast_toTraceOrder() {
		if (null != traceOrderReceiver) {
			unregisterReceiver(traceOrderReceiver);
			traceOrderReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();
	}


	/** 程序在前台：有界面显示时为真 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static and shared by all subclasses; when one screen opens another, the old
		// one's onPause runs before the new one's onResume, so the flag ends true.
		KcCoreService.isAppOnForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set false on every pause, so it stays false only while no subclass screen has resumed
		// afterwards.
		KcCoreService.isAppOnForeground = false;
	}
}
