/*
 * Static helpers that start other screens through Intents, show a one-button dialog, read
 * server-provided strings from KcUserConfig and send queued stats before exit. openLink is the one
 * dispatcher: openPage forwards to it, and it sends web URLs to an external viewer and a few
 * numeric page codes to activities. refresh shares state with KcCoreService and fetches notices
 * from the server at most once per process. prepareExit empties StatsReporter.actions under that
 * list's own lock, the same lock report uses.
 */
package com.quadalor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.quadalor.KcApplication;
import com.quadalor.activity.ui.DialogBuilder;
import com.quadalor.activity.recommend.KcMakeMoneyActivity;
import com.quadalor.activity.service.KcNoticeMsgActivity;
import com.quadalor.activity.service.KcSigninFirstActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeBindPhoneActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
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
		// The launch intent is this package's own launcher activity; NEW_TASK lets a non-Activity
		// context start it, and CLEAR_TOP removes activities above it in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** 去掉空格和连字符后的号码；不是号码(至少3位数字，可带+)时为null */
	public static String parsePhoneNumber(String text) {
		// Null becomes empty so the regex rejects it; e.g. "+86 138-0000" becomes "+861380000",
		// which matches (optional leading plus, then at least three digits), while "12" or "1a3"
		// give null.
		String number = text == null ? "" : text.replace(" ", "").replace("-", "");
		return number.matches("\\+?\\d{3,}") ? number : null;
	}

	/** 回到桌面(同goHome) */
	public static void backToHome(Context context) {
		goHome(context);
	}

	/** 打开系统的新建联系人页，带上号码 */
	public static void addContact(Context context, String number) {
		// The number is prefilled in the system insert-contact screen; the user saves or cancels
		// there, and nothing comes back to this method.
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	/**
	 * 提示对话框：标题、内容和一个按钮，返回键取消时交给cancelListener
	 */
	public static void showDialog(int titleRes, String message, DialogInterface.OnClickListener okListener,
			Context context, String okText, DialogInterface.OnCancelListener cancelListener) {
		// The dialog is built and shown at once, so context must be able to host a window,
		// normally an Activity.
		new DialogBuilder(context).setTitle(titleRes).setMessage(message).setPositiveButton(okText, okListener)
				.setOnCancelListener(cancelListener).create().show();
	}

	/**
	 * 打开链接：网址用浏览器打开；页面编号(推送、公告、广告的messagelink)打开对应页面，
	 * 3001消息中心，3002邀请好友，3006每日签到，403绑定手机
	 */
	public static void openLink(String link, Context context) {
		Intent intent;
		// Null or empty links do nothing, and unknown codes are only logged, so the caller gets no
		// feedback in either case.
		if (link == null || link.length() == 0) {
			return;
		} else if (link.startsWith("http://") || link.startsWith("https://")) {
			// Only the http and https prefixes count as web links; a link without a scheme falls
			// through to the code checks and is logged as unknown.
			intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
		} else if (link.equals("3001")) {
			intent = new Intent(context, KcNoticeMsgActivity.class);
		} else if (link.equals("3002")) {
			intent = new Intent(context, KcMakeMoneyActivity.class);
		} else if (link.equals("3006")) {
			intent = new Intent(context, KcSigninFirstActivity.class);
		} else if (link.equals("403")) {
			intent = new Intent(context, KcWelcomeBindPhoneActivity.class);
		} else {
			CustomLog.i("AppNavigator", "no page for link " + link);
			return;
		}
		// NEW_TASK is added for every target, so callers may pass a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 按页面编号打开页面 */
	public static void openPage(String code, Context context) {
		openLink(code, context);
	}

	/** 回到桌面 */
	public static void goHome(Context context) {
		// ACTION_MAIN with CATEGORY_HOME resolves to the launcher, so the app goes to the
		// background without finishing.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}

	/** 服务器下发的优惠信息，没有时为"" */
	public static String getFavourableInfo(Context context) {
		return KcUserConfig.getDataString(context, "JKEY_FAVOURABLE_INFO");
	}

	/** 服务器下发的充值套餐说明，没有时为"" */
	public static String getPackInfo(Context context) {
		return KcUserConfig.getDataString(context, "JKEY_PAY_INFO");
	}

	/** 签到分享文字(签到结果中的sign_sun_awards)，没有时为"" */
	public static String getSigninShare(Context context) {
		return KcUserConfig.getDataString(context, "signin_share");
	}

	/** 有效期(yyyy-MM-dd，可带时间)是否还没过 */
	public static boolean isValidTime(String time) {
		// Both sides are reduced to the start of their day, so an expiry dated today still counts
		// as valid. parse stops after the day part, so any time text is ignored. Null or
		// unparsable input ends in the catch and returns false.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return !day.parse(time).before(day.parse(day.format(new Date())));
		} catch (Exception e) {
			return false;
		}
	}

	/** 本次运行已向服务器取过消息 */
	private static boolean noticeLoaded = false;

	/**
	 * 消息中心：从保存的消息重新读出列表；本次运行还未向服务器取过消息时先去取
	 * (取到后广播"com.quadalor.shownotice")
	 */
	public static void refresh() {
		Context context = KcApplication.getContext();
		// Stored notices are read again on every call; only the first call in the process also
		// asks the server.
		KcCoreService.noticeViewList = KcCoreService.readNotices(context);
		if (!noticeLoaded) {
			noticeLoaded = true;
			KcCoreService.loadNotice(context);
		}
	}

	/**
	 * 退出前把排队的统计项发给服务器
	 */
	public static void prepareExit(Context context) {
		StringBuilder list = new StringBuilder();
		synchronized (StatsReporter.actions) {
			for (String action : StatsReporter.actions) {
				// Joins items with commas, e.g. queued "1031:5" and "2001:350" become
				// "1031:5,2001:350".
				list.append(list.length() == 0 ? "" : ",").append(action);
			}
			// The clear happens inside the same lock as the join, so an item reported meanwhile
			// either waits for the lock or is already in the joined string, and none is dropped.
			StatsReporter.actions.clear();
		}
		// Nothing is sent when the queue was empty.
		if (list.length() > 0) {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("actions", list.toString());
			KcCoreService.requstServiceMethod(context, "user/stats", params, "com.kc.logic.stats", "auto");
		}
	}
}
