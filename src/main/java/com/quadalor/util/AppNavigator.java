package com.quadalor.util;

import android.content.Context;
import android.content.Intent;

import com.quadalor.KcApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转与头部提示
 */
public class AppNavigator {
	/** 头部提示信息，显示后移除第一条 */
	public static List<String> tipsList = new ArrayList<String>();

	/**
	 * 重新启动程序(从启动页开始)，关闭现有界面
	 */
	public static void restartApp(Context context) {
		KcApplication.getInstance().exit();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
