/*
 * Opens the help screen the way the app does, from the dial tab's helper button, and then drives
 * its slideshow and settings rows by hand. The activity is built from the intent that click
 * started, so any extras it carries are kept. SlideSwitchTask is run directly to advance pages,
 * and the looper is idled so that the page change it posts takes effect.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KcHelpActivityTest {
	@Test
	public void slideshowTurnsItsPagesAndRowsWork() throws Exception {
		KcDialActivity dial = MainTabs.tab(MainTabs.open("80000001", "123456"), KC2011.TAB_DIAL);
		dial.findViewById(R.id.DigitHelperButton).performClick();
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// stopped, so that only the test turns the pages (onStop ends the timer)
		KcHelpActivity act = Robolectric.buildActivity(KcHelpActivity.class, help).setup().pause().stop().get();
		// There are three pages, so advancing wraps around after index 2.
		assertEquals(3, act.viewPager.getAdapter().getCount());

		// Two runs starting from page 0 reach page 2.
		new SlideSwitchTask(act).run();
		new SlideSwitchTask(act).run();
		ShadowLooper.idleMainLooper();
		assertEquals(2, act.viewPager.getCurrentItem());
		// The current page's dot takes the first colour and the other dots take the second.
		assertEquals(0xFF1E88E5, ((ColorDrawable) act.findViewById(R.id.v_dot2).getBackground()).getColor());
		assertEquals(0xFFBDBDBD, ((ColorDrawable) act.findViewById(R.id.v_dot0).getBackground()).getColor());
		// A third run wraps from the last page back to page 0.
		new SlideSwitchTask(act).run();
		ShadowLooper.idleMainLooper();
		assertEquals(0, act.viewPager.getCurrentItem());

		act.findViewById(R.id.set_keypad_tone_id).performClick();
		// The keypad-tone row switches JKEY_SETTING_KEYPAD_TONE on. Because false is the default
		// of the read, true proves the value was written.
		assertTrue(KcUserConfig.getDataBoolean(act, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false));
		act.findViewById(R.id.set_dial_setting).performClick();
		assertEquals(KcDialSettingActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
