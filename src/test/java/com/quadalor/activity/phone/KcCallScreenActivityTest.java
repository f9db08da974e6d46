/*
 * Drives a call from the dial tab to KcCallScreenActivity against a KcServer started before and
 * stopped after each test. The first test follows a first-time call: a notice dialog, then the
 * call-back request the server records, the call log entry, the audio mode, blanking by the
 * proximity sensor and the screen finishing on its own. The second shows that an account without a
 * bound phone gets KcDialogActivity with messagelink 403 and that no call is recorded.
 */
package com.quadalor.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.sildingscreen.KcWelcomeBindPhoneActivity;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.data.CallLogEntry;
import com.quadalor.service.KcCoreService;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KcCallScreenActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types the number on the dial tab and presses the dial tab again, as a user places a call. */
	private Intent dialFromTheTab(String uid, String number) throws Exception {
		KC2011 main = MainTabs.open(uid, "123456");
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		((EditText) dial.findViewById(R.id.PhoneNumberView)).setText(number);
		KC2011.dialTabView.performClick();
		// Runs posted tasks, so an activity started from one is queued before the read.
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String callingText(KcCallScreenActivity screen) {
		return ((TextView) screen.findViewById(R.id.calling_text)).getText().toString();
	}

	@Test
	public void firstCallShowsTheNoticeThenRequestsTheCallBackAndLogsIt() throws Exception {
		String uid = server.accounts.create("123456", "13800138000");
		// The number is typed with dashes; the call intent below carries digits only.
		assertEquals(null, dialFromTheTab(uid, "139-0000-0001"));
		// Accepting the notice with its positive button is what starts the call screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KcCallScreenActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000001", call.getStringExtra("called_num"));

		// The proximity sensor is registered before the screen is built, so it exists when the
		// screen starts; a maximum range of 5 makes a reading of 0 count as near.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(sensors).addSensor(proximity);
		final KcCallScreenActivity screen = Robolectric.buildActivity(KcCallScreenActivity.class, call).setup().get();
		assertEquals("13900000001", ((TextView) screen.findViewById(R.id.calling_name)).getText().toString());
		// The request reaches the server from another thread, so the test waits for the text to
		// begin with callrequestok; it then ends with the account's bound phone.
		TestServers.waitUntil(() -> callingText(screen).startsWith(screen.getString(R.string.callrequestok)));
		assertTrue(callingText(screen).endsWith("13800138000"));
		// The server records each request as bound phone, a colon, then the called number.
		assertEquals("13800138000:13900000001", server.calls.get(0));
		// KcCoreService.callLogs is static, so the entry can be read without a running service.
		assertEquals("13900000001", ((CallLogEntry) KcCoreService.callLogs.get(0)).number);
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

		// near the ear the call screen goes blank (the sensor is read from 1.5 s after the screen starts)
		Thread.sleep(1600);
		// A reading of 0 is below the 5 range, which counts as near; the content view, the first
		// child of android.R.id.content, then goes INVISIBLE.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(proximity).setTimestamp(1).setValues(new float[] { 0f }).build());
		View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.INVISIBLE, content.getVisibility());

		// After 5 s of looper time the call screen has finished by itself.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void callWithoutABoundPhoneOpensTheBindDialog() throws Exception {
		// An empty phone gives an account with no bound phone.
		String uid = server.accounts.create("123456", "");
		// FirstCallState false skips the first-call notice, so dialFromTheTab returns the
		// call-screen intent directly instead of null.
		com.quadalor.base.KcUserConfig.setData(RuntimeEnvironment.getApplication(), "FirstCallState", false);
		Intent call = dialFromTheTab(uid, "13900000001");
		final KcCallScreenActivity screen = Robolectric.buildActivity(KcCallScreenActivity.class, call).setup().get();
		TestServers.waitUntil(() -> callingText(screen).startsWith("您还没有绑定手机"));
		Intent bind = shadowOf(screen).getNextStartedActivity();
		assertEquals(KcDialogActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("403", bind.getStringExtra("messagelink"));
		// server.calls stays empty: the missing phone is reported before any call request is
		// recorded.
		assertTrue(server.calls.isEmpty());
		KcDialogActivity dialog = Robolectric.buildActivity(KcDialogActivity.class, bind).setup().get();
		dialog.findViewById(R.id.dialog_button).performClick();
		assertEquals(KcWelcomeBindPhoneActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}
}
