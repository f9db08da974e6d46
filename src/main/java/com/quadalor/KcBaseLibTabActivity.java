/*
 * Base TabActivity with the same handler, service-connection and broadcast plumbing as the list
 * base, plus dialog helpers and a login gate. A broadcast unregisters the receiver on first
 * delivery and logs its "msg" extra. The dialog helpers build a CustomDialog with a confirm button
 * and an optional cancel button. isLogin uses one of them to offer the login screen when no
 * account is stored.
 */
package com.quadalor;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quadalor.base.CustomLog;
import com.quadalor.KcApplication;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.activity.service.KcLoginActivity;

/**
 * Activity基类
 */
public class KcBaseLibTabActivity extends TabActivity {
	protected Context mContext = this;
	private final String TAG = "KcBaseLibActivity";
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
			// A binder of any other type throws ClassCastException, and the field is null again
			// after a disconnect, so users must check it.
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
		// Unregisters before reading the extra, so this receiver handles at most one broadcast
		// unless it is registered again.
		unregisterKcBroadcast();
		String msg = intent.getStringExtra("msg");
		CustomLog.i(TAG, msg);
	}

	/**
	 * 取消注册BroadCast
	 */
	protected void unregisterKcBroadcast() {
		if (null != kcBroadcastReceiver) {
			unregisterReceiver(kcBroadcastReceiver);
			// Resetting to null turns a second call, such as the one in onDestroy after a
			// broadcast, into a no-op.
			kcBroadcastReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();
	}

	/***
	 * 警告提示框
	 * @param title 标题
	 * @param message 提示信息
	 * @param okBtmListener 确定点击事件监听
	 */
	protected void showMessageDialog(String title,String message,DialogInterface.OnClickListener okBtmListener) {
		// One-button dialog: title and message are plain strings, and the confirm button runs
		// okBtmListener.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				mContext);
		customBuilder.setTitle(title);
		customBuilder.setMessage(message);
		customBuilder.setPositiveButton("确定", okBtmListener);
		CustomDialog alertDialog = customBuilder.create();
		alertDialog.show();
	}
	/***
	 * yes or no 的提示框
	 * @param resTitle
	 * @param resMessage
	 * @param okBtmListener
	 * @param cancelBtnListener
	 */
	protected void showYesNoDialog(int resTitle,int resMessage,DialogInterface.OnClickListener okBtmListener,DialogInterface.OnClickListener cancelBtnListener) {
		// Title and message are string resource IDs, unlike the overload below, which takes the
		// message as text and also sets a cancel listener.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				mContext);
		customBuilder.setTitle(resTitle);
		customBuilder.setMessage(resMessage);
		customBuilder.setPositiveButton("确定", okBtmListener);
		customBuilder.setNegativeButton("取消", cancelBtnListener);
		CustomDialog alertDialog = customBuilder.create();
		alertDialog.show();
	}
	protected void showYesNoDialog(int resTitle,String info,DialogInterface.OnClickListener okBtmListener,DialogInterface.OnClickListener cancelBtnListener,DialogInterface.OnCancelListener mycancelListener) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				mContext);
		customBuilder.setTitle(resTitle);
		customBuilder.setMessage(info);
		customBuilder.setPositiveButton("确定", okBtmListener);
		customBuilder.setNegativeButton("取消", cancelBtnListener);
		customBuilder.setOnCancelListener(mycancelListener);
		CustomDialog alertDialog = customBuilder.create();
		alertDialog.show();
	}
	/**
	 * Returns true when KcUserConfig reports an account; otherwise it shows the yes/no dialog and
	 * returns false at once, without waiting for the user's choice.
	 */
	protected boolean isLogin(int resMessage) {
		boolean retbool = true;
		if(!KcUserConfig.checkHasAccount(mContext)){
			retbool = false;
			// The cancel button gets no listener, and the confirm button opens the login screen
			// through LoginBtnClickListener.
			showYesNoDialog(R.string.lb_alter,resMessage,new LoginBtnClickListener(),null);
		}
		return retbool;
	}
	private class LoginBtnClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Explicit intent to KcLoginActivity, started from mContext, which is this activity.
			Intent intent = new Intent();
			intent.setClass(mContext, KcLoginActivity.class);
			mContext.startActivity(intent);
		}
	}
}
