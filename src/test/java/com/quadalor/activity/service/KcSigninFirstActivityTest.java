/*
 * Tests the sign-in reward screen, opened through AppNavigator's link, against the stub server
 * with a signed-in account. open() builds the screen from the intent the link started. signIn()
 * clicks the button, waits until mProgressDialog is null and returns whatever the screen started,
 * so a null return means no result dialog opened. The tests cover a first and a repeated sign-in
 * on the same day, a sign-in refused for a bad password, and the daily reminder alarm, set through
 * ClockTimeSetListener and cancelled by the switch.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.ui.KcDrainageDialog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.receiver.SigninAlarmReceiver;
import com.quadalor.stub.KcServer;
import com.quadalor.util.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class KcSigninFirstActivityTest {
	private KcServer server;
	private String uid;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The sign-in push's link (3006) opens the screen. */
	private KcSigninFirstActivity open() {
		AppNavigator.openLink("3006", app);
		// openLink starts the screen from the application context, so the intent is read from the
		// application's shadow rather than from an activity's.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(KcSigninFirstActivity.class, intent).setup().get();
	}

	private Intent signIn(final KcSigninFirstActivity act) throws Exception {
		act.findViewById(R.id.SignInButton_now_first).performClick();
		// The wait ends once mProgressDialog is null, which the test takes as the end of the
		// request. The intent read afterwards is therefore the one the server's answer produced.
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void signsInOnceADayAndShowsTheResult() throws Exception {
		KcSigninFirstActivity act = open();
		Intent result = signIn(act);
		assertEquals(KcDrainageDialog.class.getName(), result.getComponent().getClassName());
		// The server's gift value for the account shows the reward was granted; the same-day
		// repeat below must leave it unchanged.
		assertEquals("120", server.accounts.get(uid, "gift"));
		// The success day is stored in yyyy-MM-dd form, so the expected value formats today's date
		// with the same pattern.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				KcUserConfig.getDataString(app, "SigninSuccessTime"));
		assertTrue(((TextView) act.findViewById(R.id.SigninNoticeViewFirst)).getText().toString().startsWith("签到成功"));

		KcDrainageDialog dialog = Robolectric.buildActivity(KcDrainageDialog.class, result).setup().get();
		assertEquals("签到成功，获得0.20元话费！", ((TextView) dialog.findViewById(R.id.signin_info)).getText().toString());
		dialog.findViewById(R.id.btn_text).performClick();
		assertTrue(dialog.isFinishing());

		// the server refuses a second reward the same day
		result = signIn(act);
		assertEquals("120", server.accounts.get(uid, "gift"));
		dialog = Robolectric.buildActivity(KcDrainageDialog.class, result).setup().get();
		assertEquals("今天已经签到过了，明天再来吧！", ((TextView) dialog.findViewById(R.id.signin_info)).getText().toString());
	}

	@Test
	public void aRefusedSignInShowsTheReason() throws Exception {
		// A wrong stored password makes the server reject the request, so signIn returns null and
		// the server's message appears in the notice view.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "wrong");
		KcSigninFirstActivity act = open();
		assertNull(signIn(act));
		assertEquals("签名错误", ((TextView) act.findViewById(R.id.SigninNoticeViewFirst)).getText().toString());
		// The account's gift value stays empty, so no reward was recorded.
		assertEquals("", server.accounts.get(uid, "gift"));
	}

	@Test
	public void theReminderSetsAndCancelsTheDailyAlarm() {
		KcSigninFirstActivity act = open();
		// Calls onTimeSet directly with 12:00, as if it were picked in the time dialog, so no
		// picker has to be driven.
		new ClockTimeSetListener(act).onTimeSet(new TimePicker(act), 12, 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// The alarm repeats once a day, and the PendingIntent's saved intent names
		// SigninAlarmReceiver as its target.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(SigninAlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(KcUserConfig.getDataBoolean(act, KcUserConfig.JKEY_SETTING_CLOCK_SWITCH, false));
		// noon is afternoon in the 12-hour clock
		assertTrue(KcUserConfig.getDataString(act, KcUserConfig.JKEY_SETTING_CLOCK_TIME)
				.contains(new DateFormatSymbols().getAmPmStrings()[1] + "12:00"));

		// Clicking the switch while the reminder is on cancels the alarm, leaving none scheduled,
		// and resets the time label to the reminder hint.
		act.findViewById(R.id.clock_switch).performClick();
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(act.getString(R.string.sign_in_to_remind_info),
				((TextView) act.findViewById(R.id.clock_time_show)).getText().toString());
	}
}
