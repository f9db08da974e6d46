package com.quadalor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcApplicationTest {
	@Test
	public void theManifestsApplicationIsTheOneTheCodeReaches() {
		assertSame(RuntimeEnvironment.getApplication(), KcApplication.getInstance());
		assertSame(RuntimeEnvironment.getApplication(), KcApplication.getContext());
		assertTrue(AppLogger.getInstance().lines.contains(Build.BRAND + ":" + Build.MODEL));
	}

	@Test
	public void exitClosesEveryScreen() {
		Activity one = Robolectric.setupActivity(Activity.class);
		Activity two = Robolectric.setupActivity(Activity.class);
		KcApplication.getInstance().addActivity(one);
		KcApplication.getInstance().addActivity(two);
		KcApplication.getInstance().exit();
		assertTrue(one.isFinishing() && two.isFinishing());
		assertTrue(KcApplication.getInstance().getActivitySize() == 0);
	}
}
