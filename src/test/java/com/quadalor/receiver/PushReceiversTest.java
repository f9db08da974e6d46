package com.quadalor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.jalmetix.common.bean.JZADBase;
import com.quadalor.AppConfig;
import com.quadalor.SplashActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
	private Application app;
	private ShadowNotificationManager notifications;
	private String today;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void signInReminderPushesOnceADayAndOpensTheSignInLink() {
		broadcast(new Intent(app, SigninAlarmReceiver.class));
		assertEquals(1, notifications.size());
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals("每天优惠大赠送，惊喜不断！", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AppConfig.LAUNCH_ACTION, open.getAction());
		assertEquals("3006", open.getStringExtra("messagelink"));
		assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		broadcast(new Intent(app, SigninAlarmReceiver.class));
		assertEquals(0, notifications.size());
	}

	@Test
	public void noReminderAfterSigningInThatDay() {
		KcUserConfig.setData(app, "SigninSuccessTime", today);
		broadcast(new Intent(app, SigninAlarmReceiver.class));
		assertEquals(0, notifications.size());
	}

	@Test
	public void bootStartsTheCoreServiceAndSetsTheAlarmsAgain() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		assertEquals(KcCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		List<String> alarms = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			Intent target = shadowOf(alarm.operation).getSavedIntent();
			alarms.add(target.getComponent() != null ? target.getComponent().getClassName() + target.getIntExtra("LOCALPUSHACTION", -1)
					: target.getAction());
		}
		assertTrue(alarms.toString(), alarms.contains(AlarmReceiver.class.getName() + "1"));
		assertTrue(alarms.toString(), alarms.contains(JZADBase.ACTION_CLOCK));
	}

	@Test
	public void localPushWaitsForTheScreenInTheDayHours() {
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		broadcast(new Intent(app, AlarmReceiver.class).putExtra("LOCALPUSHACTION", 1));
		assertEquals(0, notifications.size());
		assertEquals(2, KcUserConfig.getDataInt(app, "jkey_localpushstate"));

		Intent present = new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName());
		assertEquals(KcScreenActionReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(present, 0).get(0).activityInfo.name);
		broadcast(present);
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		boolean inHours = (minute > 8 * 60 && minute <= 15 * 60) || (minute > 17 * 60 && minute <= 23 * 60);
		assertEquals(inHours ? 1 : 0, notifications.size());
	}
}
