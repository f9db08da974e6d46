/*
 * Covers three device helpers using Robolectric's shadow system services. CrashHandler must stay
 * the default uncaught handler while passing each exception on to the handler it replaced.
 * LinphoneManager must blank and restore an activity's content from proximity readings, and must
 * unregister its listener when stopped. VoiceManager must put audio into communication mode with
 * the speaker off, and must let the mode be set back.
 */
package com.quadalor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest
{
	@Test
	public void crashHandlerChainsToThePreviousHandler()
	{
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler()); // KcApplication installs it
		// The current default handler is saved so that the finally block can put it back whatever
		// the test does.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] seen = new Throwable[1];
		// This recording handler becomes the one CrashHandler finds as "previous" when
		// initException runs below.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		try
		{
			// initException installs CrashHandler again, so it remembers the recording lambda. The
			// assertion after the call to uncaughtException shows that it forwards the same
			// Throwable to that lambda.
			CrashHandler.getInstance().initException(RuntimeEnvironment.getApplication());
			assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
			RuntimeException boom = new RuntimeException("boom");
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), boom);
			assertSame(boom, seen[0]);
		}
		finally
		{
			// Restoring the saved handler keeps the lambda from catching crashes in later tests.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void proximityBlanksRegisteredScreens() throws Exception
	{
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// A maximum range of 5 sets the far reading used below; without a registered proximity
		// sensor, startProximitySensorForActivity would have none to listen to.
		shadowOf(proximity).setMaximumRange(5f);
		ShadowSensorManager shadowSm = shadowOf(sm);
		shadowSm.addSensor(proximity);
		// The activity is fully set up so that it has a window and a content view for the manager
		// to hide.
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = c.get();
		TextView content = new TextView(activity);
		activity.setContentView(content);
		LinphoneManager manager = new LinphoneManager();
		manager.startProximitySensorForActivity(activity);
		// This asserts that a listener was registered at all; get(0) fails if the list is empty.
		assertTrue(shadowSm.hasListener(shadowSm.getListeners().get(0)));
		Thread.sleep(1600); // readings in the first 1.5 s are ignored
		// A reading of 0, below the 5 maximum range, counts as near, so the content view turns
		// INVISIBLE.
		SensorEvent near = SensorEventBuilder.newBuilder().setSensor(proximity).setTimestamp(1).setValues(new float[] { 0f }).build();
		shadowSm.getListeners().get(0).onSensorChanged(near);
		assertEquals(View.INVISIBLE, content.getVisibility());
		// A reading of 5, equal to the maximum range, counts as far, so the view comes back
		// VISIBLE.
		SensorEvent far = SensorEventBuilder.newBuilder().setSensor(proximity).setTimestamp(2).setValues(new float[] { 5f }).build();
		shadowSm.getListeners().get(0).onSensorChanged(far);
		assertEquals(View.VISIBLE, content.getVisibility());
		manager.stopProximitySensorForActivity(activity);
		// Stopping must unregister the listener, or readings would keep reaching a finished
		// activity.
		assertTrue(shadowSm.getListeners().isEmpty());
	}

	@Test
	public void voiceSwitchesAudioModeAndSpeaker()
	{
		Context context = RuntimeEnvironment.getApplication();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The speaker is turned on first, so that the assertion below proves
		// startCallBackInitVoice switched it off.
		am.setSpeakerphoneOn(true);
		VoiceManager.getInstance().setMainContext(context);
		VoiceManager.getInstance().startCallBackInitVoice(context);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
		assertFalse(am.isSpeakerphoneOn());
		// setAudioMode passes the mode straight through to the AudioManager, as the read-back
		// shows.
		VoiceManager.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
		assertEquals(AudioManager.MODE_NORMAL, am.getMode());
	}
}
