/*
 * Tests KcMakeMoneyActivity in two ways. One test sends an SMS invite to the number passed as
 * recNumber, with the signed-in id in the body. The other reads ads from the JKEY_AD_CONFIG_300201
 * setting; they show in a flipping ViewFlipper, and each ad opens its own link.
 */
package com.quadalor.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.quadalor.R;
import com.quadalor.activity.service.KcSigninFirstActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcMakeMoneyActivityTest {
	@Test
	public void invitesTheContactsNumberBySms() {
		Application app = RuntimeEnvironment.getApplication();
		// The id stored as signed in; the invite body must contain it.
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "80000001");
		KcMakeMoneyActivity act = Robolectric.buildActivity(KcMakeMoneyActivity.class,
				new Intent(app, KcMakeMoneyActivity.class).putExtra("recNumber", "13900001111")).setup().get();
		act.findViewById(R.id.SignInButton).performClick();
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The smsto: address is the recNumber extra unchanged.
		assertEquals("smsto:13900001111", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("80000001"));
	}

	@Test
	public void adsFromTheConfigOpenTheirLinks() {
		Application app = RuntimeEnvironment.getApplication();
		// A JSON array with a title and link per ad; the first link, "3006", opens
		// KcSigninFirstActivity, as the end of the test asserts.
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300201",
				"[{\"title\":\"每日签到送话费\",\"link\":\"3006\"},{\"title\":\"充值优惠\",\"link\":\"http://127.0.0.1/ad\"}]");
		// The screen is reached through AppNavigator with link "3002" rather than built directly,
		// so its intent is the one that path creates.
		AppNavigator.openLink("3002", app);
		KcMakeMoneyActivity act = Robolectric.buildActivity(KcMakeMoneyActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// The flipper is the first child of slid_title, with one child per ad, hence 2.
		ViewFlipper ads = (ViewFlipper) ((ViewGroup) act.findViewById(R.id.slid_title)).getChildAt(0);
		assertEquals(2, ads.getChildCount());
		assertTrue(ads.isFlipping());
		ads.getChildAt(0).performClick();
		assertEquals(KcSigninFirstActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
