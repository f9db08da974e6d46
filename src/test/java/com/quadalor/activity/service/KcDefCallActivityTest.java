/*
 * Checks that the button on the default-call screen removes the preferred activity this app
 * registered for CALL intents, and that it confirms this with a toast.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.quadalor.R;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KcDefCallActivityTest {
	@Test
	public void buttonClearsTheAppsPreferredDialer() {
		KcDefCallActivity act = Robolectric.setupActivity(KcDefCallActivity.class);
		PackageManager pm = act.getPackageManager();
		// A preferred CALL handler owned by this package is registered first, so that there is an
		// entry to clear.
		ComponentName self = new ComponentName(act, KcDefCallActivity.class);
		pm.addPreferredActivity(new IntentFilter("android.intent.action.CALL"),
				IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { self }, self);

		act.findViewById(R.id.def_call_setting).performClick();
		// Idling the looper lets the toast posted by the click appear.
		ShadowLooper.idleMainLooper();

		// getPreferredActivities counts the entries for the given package, so 0 means no
		// preference of this app remains.
		assertEquals(0, pm.getPreferredActivities(new ArrayList<IntentFilter>(), new ArrayList<ComponentName>(),
				act.getPackageName()));
		assertEquals(act.getString(R.string.def_call_clean_suc_str), ShadowToast.getTextOfLatestToast());
	}
}
