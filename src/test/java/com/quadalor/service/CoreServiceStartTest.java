/*
 * Runs the startup task directly and drains the services it asked to start, expecting CoreService
 * among them and declared in the manifest.
 */
package com.quadalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.quadalor.StartupRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceStartTest {

	@Test
	public void startupStartsTheDeclaredVoipService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new StartupRunnable(app).run();
		List<String> started = new ArrayList<String>();
		// getNextStartedService removes each intent it returns, so the loop ends at null after
		// taking them all.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		assertEquals(true, started.contains(CoreService.class.getName()));
		// getServiceInfo throws when the manifest lacks the service, so this checks the
		// declaration.
		assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, CoreService.class), 0));
	}
}
