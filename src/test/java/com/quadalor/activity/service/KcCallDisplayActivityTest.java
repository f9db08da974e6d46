/*
 * Drives the call-display screen against a test server that is started and signed in before each
 * test and stopped after it. Each test builds the activity and waits for its startup query to end,
 * which it detects by the progress dialog being cleared. It then clicks the switches and answers
 * the confirmation dialog through press, so that main-looper work posted by the click runs before
 * the next assertion. Results are checked in three places: toasts, stored user settings and the
 * server's account fields.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.ui.KcDialog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcCallDisplayActivityTest {
	private KcServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls until the newest alert dialog is a KcDialog and is showing. The type check is what
	 * makes the cast below hold, and the showing check keeps an already dismissed dialog from
	 * being returned.
	 */
	private static KcDialog waitForDialog() throws Exception {
		TestServers.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof KcDialog
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return (KcDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs what the click posted to the main looper, so handlers and toasts it schedules
		// happen before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private KcCallDisplayActivity searched() throws Exception {
		KcCallDisplayActivity act = Robolectric.setupActivity(KcCallDisplayActivity.class);
		// The activity queries the server while it is being created. A null progress dialog marks
		// the end of that query, so tests start from the searched state.
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		return act;
	}

	@Test
	public void openingChargesTheAccountAndRenewalCanBeCancelled() throws Exception {
		// The balance starts at 1000 and the assertion below expects 400, so opening costs 600
		// from the account.
		server.accounts.set(uid, "balance", "1000");
		KcCallDisplayActivity act = searched();
		assertEquals(act.getString(R.string.call_display_open_prompt),
				((TextView) act.findViewById(R.id.call_display_info)).getText().toString());

		act.findViewById(R.id.call_display_switch).performClick();
		press(waitForDialog(), DialogInterface.BUTTON_POSITIVE);
		TestServers.waitUntil(() -> act.getString(R.string.call_display_haveopen).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("400", server.accounts.get(uid, "balance"));
		assertTrue(KcUserConfig.getDataBoolean(act, "IsHadOpenedCallDispaly", false));
		assertEquals(View.VISIBLE, act.findViewById(R.id.auto_renewal).getVisibility());

		act.findViewById(R.id.auto_renewal_switch).performClick();
		KcDialog confirm = waitForDialog();
		// Pressing the positive button of the renewal dialog turns renewal off, and the server
		// records that as show_flag "1".
		assertEquals(act.getString(R.string.yes), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		TestServers.waitUntil(() -> act.getString(R.string.call_renew_haveclose).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.accounts.get(uid, "show_flag"));
	}

	@Test
	public void openingWithoutBalanceIsRefused() throws Exception {
		// No balance is set for this account, so the opening request is refused.
		KcCallDisplayActivity act = searched();
		act.findViewById(R.id.call_display_switch).performClick();
		press(waitForDialog(), DialogInterface.BUTTON_POSITIVE);
		// The refusal arrives after the progress dialog is dismissed, as a new KcDialog whose
		// message is compared below.
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		assertEquals(act.getString(R.string.call_display_open_tishi_info),
				org.robolectric.Shadows.shadowOf(waitForDialog()).getMessage().toString());
		// show_status is still empty, so the server never recorded an opening.
		assertEquals("", server.accounts.get(uid, "show_status"));
	}

	@Test
	public void directAnswerSwitchIsStored() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcCallDisplayActivity.class);
		// With isCallAnswer set, the same switch opens a dialog whose negative button writes false
		// to call_answer_switch. Because the read below defaults to true, the assertion fails if
		// nothing was stored.
		intent.putExtra("isCallAnswer", true);
		KcCallDisplayActivity act = Robolectric.buildActivity(KcCallDisplayActivity.class, intent).setup().get();
		act.findViewById(R.id.call_display_switch).performClick();
		KcDialog dialog = waitForDialog();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(KcUserConfig.getDataBoolean(act, "call_answer_switch", true));
	}
}
