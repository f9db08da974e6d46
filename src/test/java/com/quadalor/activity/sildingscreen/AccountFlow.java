/*
 * Gives the account-screen tests a shared pattern. A click that starts services is followed by
 * runStartedServices, then runUntil advances the looper until the screen settles, and next picks
 * up the screen that was opened. setLine1Number sets the SIM number beforehand for flows that read
 * it.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quadalor.service.KcCoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the account screens' tests: the looper's clock, the services the app starts, the
 * screen the app opens next and the phone's own number.
 */
public class AccountFlow {
	/** Runs the main looper, its clock 200 ms a step, until the condition holds (at most 60 s on it). */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// Each step also sleeps 30 ms of real time so that work on other threads can progress.
		// Over 300 steps that comes to about 9 s of wall time.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		// The condition is checked once more after the loop, so one that became true on the last
		// step is not reported as a timeout.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Runs the services the app started (KcCoreService's actions), as the system would. */
	public static void runStartedServices() {
		Intent intent;
		// Drains every queued service intent, not only the first; each one gets a new service,
		// created and then given one start command.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(KcCoreService.class, intent).create().startCommand(0, 1);
		}
	}

	/** The screen the activity opened last, checked to be cls, and brought up. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the last started screen is a different class, before any activity is
		// built.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The phone's own number, as the SIM gives it. */
	public static void setLine1Number(String number) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}
}
