/*
 * Checks the red-packet share screen against a test server signed in before each test. open sets
 * up the activity and waits until its fund query has cleared the progress dialog. The tests then
 * check the fund and expiry text, the share intent, the state shown for an empty fund, and that
 * the update receiver is unregistered on destroy.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcRedPacketShareActivityTest {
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

	private KcRedPacketShareActivity open() throws Exception {
		final KcRedPacketShareActivity act = Robolectric.setupActivity(KcRedPacketShareActivity.class);
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		return act;
	}

	@Test
	public void theFundFromTheServerIsSharedAsText() throws Exception {
		KcRedPacketShareActivity act = open();
		// The amount and the number of shares come from the server account's defaults.
		assertEquals("红包基金：6.0元，可分享：3人", ((TextView) act.findViewById(R.id.red_pack_info)).getText().toString());
		assertEquals("红包有效期：2027-01-31", ((TextView) act.findViewById(R.id.red_pack_valid_date)).getText().toString());
		act.findViewById(R.id.share_btn).performClick();
		// Sharing goes through a chooser, and the actual ACTION_SEND intent is inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text carries both the amount and the user's id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("6.0元") && send.getStringExtra(Intent.EXTRA_TEXT).contains(uid));
	}

	@Test
	public void anEmptyFundCannotBeShared() throws Exception {
		// With no shares and no balance, the button is disabled and the expiry line is removed
		// from the layout (GONE), not just hidden.
		server.accounts.set(uid, "share_num", "0");
		server.accounts.set(uid, "share_balance", "0");
		KcRedPacketShareActivity act = open();
		assertFalse(((Button) act.findViewById(R.id.share_btn)).isEnabled());
		assertEquals(android.view.View.GONE, act.findViewById(R.id.red_pack_valid_date).getVisibility());
	}

	@Test
	public void leavingTheScreenDropsTheFundReceiver() throws Exception {
		// The activity is created and destroyed without waiting for the query, because only the
		// receiver is checked.
		Robolectric.buildActivity(KcRedPacketShareActivity.class).setup().destroy();
		// After destroy, no receiver may remain for ACTION.UPDATE_REDPACKETBALANCE.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("ACTION.UPDATE_REDPACKETBALANCE")));
	}
}
