/*
 * Clicks each button of the welcome screen in turn on one activity and checks which screen each
 * one starts, read from the shadow's queue of started intents. The register button also stores the
 * bind type auto. The QQ button starts the sign-in page for a result with request code 0, and a
 * cancelled result clears any stored token without starting a service. The back key leaves for the
 * main activity with isNormalFlow set to false.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.quadalor.KC2011;
import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class KcWelcomeNewMainActivityTest {
	@Test
	public void eachButtonOpensItsScreen() {
		KcWelcomeNewMainActivity act = Robolectric.setupActivity(KcWelcomeNewMainActivity.class);
		ShadowActivity shadow = shadowOf(act);

		act.findViewById(R.id.welcome_main_register_btn).performClick();
		assertEquals(KcWelcomeNewRegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals("auto", KcUserConfig.getDataString(act, "reg_bind_type"));

		act.findViewById(R.id.welcome_login_ll).performClick();
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		act.findViewById(R.id.welcome_qq_register_ll).performClick();
		ShadowActivity.IntentForResult qq = shadow.getNextStartedActivityForResult();
		assertEquals(QQloginActivity.class.getName(), qq.intent.getComponent().getClassName());
		// The cancelled result below is matched to this request through the same intent.
		assertEquals(0, qq.requestCode);
		// back from the QQ page without a token: nothing is sent, the old token is forgotten
		KcUserConfig.setData(act, "jkey_tencentlogintokon", "OLD");
		shadow.receiveResult(qq.intent, android.app.Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(act.getApplication()).getNextStartedService());
		assertEquals("", KcUserConfig.getDataString(act, "jkey_tencentlogintokon"));

		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadow.getNextStartedActivity();
		assertEquals(KC2011.class.getName(), back.getComponent().getClassName());
		// A default of true makes this fail when the extra is absent.
		assertFalse(back.getBooleanExtra("isNormalFlow", true));
	}
}
