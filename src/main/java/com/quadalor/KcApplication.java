/*
 * Application subclass that keeps a static handle to itself and its context, records started
 * activities so exit() can finish them all, and on start-up logs the device, initialises the
 * JZADBase image loader and RalriNoSDKApi, then stores install time and version in KcUserConfig.
 */
package com.quadalor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.jalmetix.common.bean.JZADBase;
import com.ralrino.api.RalriNoSDKApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import com.quadalor.base.KcUserConfig;
import com.quadalor.util.CrashHandler;

public class KcApplication extends Application {

	private static KcApplication instance;

	/**
	 * Raw list of Activity objects; exit() sets it to null, after which addActivity creates a
	 * fresh list and getActivitySize reports 0.
	 */
	private List activityList = new LinkedList();

	public static KcApplication getInstance() {
		if (null == instance) {
			instance = new KcApplication();
		}
		return instance;
	}

	/**
	 * 入栈
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (activityList == null) {
			activityList = new LinkedList();
		}
		activityList.add(activity);
	}

	/**
	 * 关闭栈中所有界面并退出SDK
	 */
	public void exit() {
		if (activityList != null) {
			// Finishes every recorded activity, then shuts the SDK down once; a second exit() with
			// no addActivity in between finds null and does nothing.
			for (Object activity : activityList) {
				((Activity) activity).finish();
			}
			RalriNoSDKApi.getInstance().exitSDK(mContext);
			activityList = null;
		}
	}

	/**
	 * 得到当前栈的大小
	 */
	public int getActivitySize() {
		if (activityList == null) {
			return 0;
		} else {
			return activityList.size();
		}
	}

	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().initException(this);
		instance = this;
		// mContext must be set here, before initSDK below reads it.
		mContext = getApplicationContext();
		AppLogger.getInstance().log("" + Build.BRAND + ":" + Build.MODEL);
		JZADBase jZADBase = new JZADBase(getApplicationContext());
		jZADBase.initLoadImage(getApplicationContext());

		// 初始化UGSDK
		RalriNoSDKApi.getInstance().initSDK(mContext);

		// 第一次启动时记下安装时间；当前版本供升级界面显示
		if (KcUserConfig.getDataString(this, "InstallTime").length() == 0) {
			// Written only while the stored value is empty, so the first launch time survives
			// later starts, whereas DfineV below is overwritten on every start.
			KcUserConfig.setData(this, "InstallTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		KcUserConfig.setData(this, "DfineV", AppConfig.versionName);
	}

	public static Context getContext() {
		return mContext;
	}

	/** 按键音开关(设置界面改动时更新) */
	private static boolean settingKeybordRing = false;

	public static void setSettingKeybordRing(boolean ring) {
		settingKeybordRing = ring;
	}

}
