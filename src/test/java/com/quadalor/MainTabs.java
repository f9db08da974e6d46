/*
 * open stores the id and password under the preference keys the app reads, then sets up KC2011.
 * tab looks up the spec by tag and builds the activity class named in that spec's intent. It sets
 * KC2011 as the parent before setup, so code that asks for the parent during creation finds it.
 */
package com.quadalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadalor.base.KcUserConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens KC2011 with a stored account and starts one of its tabs from the tab's own intent, with KC2011 as its
 * parent (Robolectric's TabHost keeps the tab intents but starts no tab activity).
 */
public class MainTabs {
	public static KC2011 open(String uid, String password) {
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", password);
		return Robolectric.setupActivity(KC2011.class);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(KC2011 main, String tag) throws Exception {
		// The tab spec's content intent names the class to build and is passed on as the
		// activity's intent.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()),
				intent);
		// The parent must be set before setup, because creation runs inside setup.
		shadowOf(c.get()).setParent(main);
		c.setup();
		// Work posted during creation is run before the activity is returned.
		ShadowLooper.idleMainLooper();
		return c.get();
	}
}
