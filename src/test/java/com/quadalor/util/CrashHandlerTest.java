package com.quadalor.util;

import static org.junit.Assert.assertSame;

import com.quadalor.KcApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Test
	public void theApplicationInstallsItAtStart() {
		assertSame(KcApplication.class, RuntimeEnvironment.getApplication().getClass());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
