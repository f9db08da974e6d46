/*
 * Process-wide singleton, holding the application context, that posts notifications and runs a
 * once-a-day local sign-in reminder. scheduleLocalPush arms a wakeup alarm aimed at AlarmReceiver,
 * carrying LOCALPUSHACTION set to LOCAL_PUSH_DAILY, the one action handleLocalPushAction accepts.
 * That method re-arms the alarm, then either pushes now or records STATE_WAIT_SCREEN for
 * pushOnScreenAction to finish later. The push state and timestamps live in KcUserConfig, and
 * onDeviceBoot re-arms the chain after a reboot.
 */
package com.quadalor.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.quadalor.R;
import com.quadalor.AppConfig;
import com.quadalor.base.KcUserConfig;
import com.quadalor.receiver.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 推送：通知栏消息(点击后带messagelink打开程序)，以及每天一次的本地推送闹钟
 */
public class PushManager {
	/** 本地推送闹钟的动作：每日签到提醒 */
	public static final int LOCAL_PUSH_DAILY = 1;
	/** jkey_localpushstate：闹钟已设定 */
	public static final int STATE_SCHEDULED = 1;
	/** jkey_localpushstate：闹钟已到，等屏幕点亮再推送 */
	public static final int STATE_WAIT_SCREEN = 2;
	/** 本地推送的时刻(点) */
	private static final int LOCAL_PUSH_HOUR = 10;
	private static final String CHANNEL_ID = "kc_push";

	private static PushManager instance;
	private final Context context;

	private PushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 开机：闹钟已随关机清除，重新设定本地推送
	 */
	public void onDeviceBoot(Context ctx) {
		scheduleLocalPush(ctx);
	}

	/**
	 * 设定下一次(明天LOCAL_PUSH_HOUR点)本地推送闹钟
	 */
	public void scheduleLocalPush(Context ctx) {
		Calendar next = Calendar.getInstance();
		// Always the next day, even if today's hour has not yet come: a call at 08:00 on day D
		// schedules D+1 at 10:00.
		next.add(Calendar.DAY_OF_YEAR, 1);
		next.set(Calendar.HOUR_OF_DAY, LOCAL_PUSH_HOUR);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		Intent intent = new Intent(ctx, AlarmReceiver.class);
		intent.putExtra("LOCALPUSHACTION", LOCAL_PUSH_DAILY);
		// A fixed request code with FLAG_UPDATE_CURRENT gives the same PendingIntent on every
		// call, so setting the alarm replaces the earlier one instead of adding a second.
		PendingIntent pending = PendingIntent.getBroadcast(ctx, LOCAL_PUSH_DAILY, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				next.getTimeInMillis(), pending);
		KcUserConfig.setData(ctx, "JKey_PushAlarmStartDate",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(next.getTime()));
		KcUserConfig.setData(ctx, "jkey_localpushstate", STATE_SCHEDULED);
	}

	/**
	 * 本地推送闹钟到：设定下一次；屏幕亮着就推送，否则等屏幕点亮(pushOnScreenAction)
	 */
	public void handleLocalPushAction(Context ctx, int action) {
		if (action != LOCAL_PUSH_DAILY) {
			return;
		}
		scheduleLocalPush(ctx);
		// isInteractive is true while the screen is on. When it is off, the reminder waits for
		// pushOnScreenAction instead of posting unseen.
		if (((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).isInteractive()) {
			pushLocal(ctx);
		} else {
			KcUserConfig.setData(ctx, "jkey_localpushstate", STATE_WAIT_SCREEN);
		}
	}

	/**
	 * 屏幕点亮或解锁：推送等待中的本地消息
	 */
	public void pushOnScreenAction(Context ctx) {
		if (KcUserConfig.getDataInt(ctx, "jkey_localpushstate") == STATE_WAIT_SCREEN) {
			// The state is reset before pushing, so a second screen-on event the same day does
			// nothing.
			KcUserConfig.setData(ctx, "jkey_localpushstate", STATE_SCHEDULED);
			pushLocal(ctx);
		}
	}

	/** 今天没签到且没推送过时，推送签到提醒 */
	private void pushLocal(Context ctx) {
		String today = today();
		// SigninSuccessTime must equal today's yyyy-MM-dd exactly. JKey_PushSendMsgDate is stored
		// as yyyy-MM-dd HH:mm, hence startsWith: any push earlier today blocks the reminder.
		if (today.equals(KcUserConfig.getDataString(ctx, "SigninSuccessTime"))
				|| KcUserConfig.getDataString(ctx, "JKey_PushSendMsgDate").startsWith(today)) {
			return;
		}
		pushMessage(ctx, "今天还没有签到，签到就送话费！", "3006");
	}

	/**
	 * 在通知栏显示消息，点击后打开程序并打开link(messagelink)
	 */
	public void pushMessage(Context ctx, String text, String link) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists leaves that channel as it is, so this call
		// can run before every notification.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(AppConfig.LAUNCH_ACTION);
		intent.setPackage(ctx.getPackageName());
		intent.putExtra("messagelink", link);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// link.hashCode() is both the request code and the notification id. Messages with the same
		// link replace each other, while different links are shown side by side.
		PendingIntent pending = PendingIntent.getActivity(ctx, link.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(ctx, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(ctx.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		manager.notify(link.hashCode(), notification);
		// Because the send time is stored here, any pushMessage call, not only the reminder,
		// blocks that day's reminder in pushLocal.
		KcUserConfig.setData(ctx, "JKey_PushSendMsgDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
