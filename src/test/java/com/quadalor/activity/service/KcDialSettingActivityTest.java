/*
 * Covers the dial-mode screen: which mode icon is checked, the value stored under userDialValue,
 * and how KcCommStaticFunction.callNumber routes a call depending on that stored mode. A fresh
 * activity is set up after the click to show that the choice is read back from settings and not
 * only kept in the views.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import com.quadalor.R;
import com.quadalor.activity.phone.KcCallScreenActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.commonlyused.KcCommStaticFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KcDialSettingActivityTest {
	/**
	 * Returns the resource id the button's drawable was created from, read through Robolectric's
	 * shadow. This tells the checked icon (sel_yes_img) apart from the unchecked one
	 * (transparent).
	 */
	private static int shown(KcDialSettingActivity act, int id) {
		return shadowOf(((ImageButton) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void chosenModeIsStoredAndShown() {
		KcDialSettingActivity act = Robolectric.setupActivity(KcDialSettingActivity.class);
		// With nothing stored yet, the intelligence mode is shown as selected.
		assertEquals(R.drawable.sel_yes_img, shown(act, R.id.select_diasetting_intelligence_icon));

		act.findViewById(R.id.dial_def_type).performClick();
		assertEquals("0", KcUserConfig.getDataString(act, "userDialValue"));

		act = Robolectric.setupActivity(KcDialSettingActivity.class);
		assertEquals(R.drawable.sel_yes_img, shown(act, R.id.select_diasetting_defalut_icon));
		assertEquals(R.drawable.transparent, shown(act, R.id.select_diasetting_intelligence_icon));
	}

	@Test
	public void dialPathFollowsTheMode() {
		KcDialSettingActivity act = Robolectric.setupActivity(KcDialSettingActivity.class);
		// An account id and password are stored and FirstCallState is set to false before calling.
		// In the initial mode, callNumber then starts KcCallScreenActivity.
		KcUserConfig.setData(act, "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(act, "PREFS_PASSWORD_OF_KC", "123456");
		KcUserConfig.setData(act, "FirstCallState", false);
		KcCommStaticFunction.callNumber("", "138-0013 8000", "", act);
		assertEquals(KcCallScreenActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		act.findViewById(R.id.dial_direct_type).performClick();
		KcCommStaticFunction.callNumber("", "138-0013 8000", "", act);
		Intent system = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, system.getAction());
		// Direct mode hands the number to the system dialer with its dashes and space removed, so
		// "138-0013 8000" becomes tel:13800138000.
		assertEquals("tel:13800138000", system.getDataString());
	}
}
