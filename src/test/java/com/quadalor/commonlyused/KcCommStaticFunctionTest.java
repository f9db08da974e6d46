/*
 * Checks the guards on the dial path and the bill page link built by KcCommStaticFunction. Each
 * test opens the main tabs through MainTabs.open with an account id and password. dialAndConfirm
 * types a number on the dial tab, presses the dial button and confirms the prompt. It then returns
 * the next activity the application started, which shows where the guard sent the call. Idling the
 * looper between steps lets the dialog and its click handler run.
 */
package com.quadalor.commonlyused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.activity.KcHtmlActivity;
import com.quadalor.activity.service.KcLoginActivity;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.base.KcMd5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcCommStaticFunctionTest {

	/** Dials the number from the dial tab, then presses OK on the prompt and gives the screen it opens. */
	private static Intent dialAndConfirm(KC2011 main, String number) throws Exception {
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		((EditText) dial.findViewById(R.id.PhoneNumberView)).setText(number);
		// dialTabView is a static view on KC2011, so it acts on the tabs opened most recently.
		KC2011.dialTabView.performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void callNeedsANetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the confirmed call opens the wireless settings screen instead of
		// dialing.
		shadowOf(cm).setActiveNetworkInfo(null);
		KC2011 main = MainTabs.open("80000001", "123456");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, dialAndConfirm(main, "13900000001").getAction());
	}

	@Test
	public void callNeedsAnAccount() throws Exception {
		// An empty id and password make the confirmed call open the login screen.
		KC2011 main = MainTabs.open("", "");
		assertEquals(KcLoginActivity.class.getName(), dialAndConfirm(main, "13900000001").getComponent().getClassName());
	}

	@Test
	public void aNumberTooShortIsRefused() throws Exception {
		KC2011 main = MainTabs.open("80000001", "123456");
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		((EditText) dial.findViewById(R.id.PhoneNumberView)).setText("12");
		// Two digits are refused before any prompt, with only a toast.
		KC2011.dialTabView.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(dial.getString(R.string.phone_form_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billPageOpensWithTheSignedAccount() {
		KcCommStaticFunction.QueyAllCallLog(MainTabs.open("80000001", "123456"));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KcHtmlActivity.class.getName(), page.getComponent().getClassName());
		// The sign is the MD5 of the id followed by the password, here of "80000001123456".
		assertTrue(page.getStringExtra("url").endsWith("&kc=80000001&pwd=123456&sign=" + KcMd5.md5("80000001123456")));
		// A password holding '#' and '&' comes back whole from getQueryParameter only if the link
		// encodes them. Unencoded, '#' would start the fragment and '&' a new parameter. The sign
		// still hashes the raw password.
		KcCommStaticFunction.QueyAllCallLog(MainTabs.open("80000001", "12#45&6"));
		Uri url = Uri.parse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
		assertEquals("12#45&6", url.getQueryParameter("pwd"));
		assertEquals(KcMd5.md5("8000000112#45&6"), url.getQueryParameter("sign"));
	}
}
