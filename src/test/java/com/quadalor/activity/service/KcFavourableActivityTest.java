/*
 * Checks the offers screen. It shows the text stored under JKEY_FAVOURABLE_INFO and falls back to
 * R.string.favourate_no_facourate when nothing is stored. Its two buttons open the recharge screen
 * and a KcHtmlActivity for the price page bundled in the app's assets.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.KcHtmlActivity;
import com.quadalor.activity.recharge.KcRechargeOthersActivity;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcFavourableActivityTest {
	@Test
	public void showsTheOffersAndLeadsToRechargeAndTariff() {
		Application app = RuntimeEnvironment.getApplication();
		// The text is stored on the application context before setup, and the assertion right
		// after setup shows the activity reads it while being created.
		KcUserConfig.setData(app, "JKEY_FAVOURABLE_INFO", "充50送10元，充100送30元");
		KcFavourableActivity act = Robolectric.setupActivity(KcFavourableActivity.class);
		assertEquals("充50送10元，充100送30元", ((TextView) act.findViewById(R.id.favourableInfoView)).getText().toString());

		act.findViewById(R.id.back1).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent.
		assertEquals(KcRechargeOthersActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		act.findViewById(R.id.zfsm).performClick();
		Intent tariff = shadowOf(act).getNextStartedActivity();
		assertEquals(KcHtmlActivity.class.getName(), tariff.getComponent().getClassName());
		// The tariff page reaches KcHtmlActivity as a url extra pointing into the app's assets.
		assertEquals("file:///android_asset/price.html", tariff.getStringExtra("url"));
	}

	@Test
	public void noOffersSaysSo() {
		// Nothing is stored in this test, so the fallback string is shown.
		KcFavourableActivity act = Robolectric.setupActivity(KcFavourableActivity.class);
		assertEquals(act.getString(R.string.favourate_no_facourate),
				((TextView) act.findViewById(R.id.favourableInfoView)).getText().toString());
	}
}
