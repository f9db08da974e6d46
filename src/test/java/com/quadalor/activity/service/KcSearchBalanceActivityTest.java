/*
 * Checks the balance screen against a test server whose signed-in account is given a balance of
 * 2550 before each test. open waits for the query the screen starts on creation. The tests then
 * read the wallet fields, follow the package, coupon, recharge and call-list rows, and check how a
 * refused query is shown.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.recharge.KcRechargeOthersActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcSearchBalanceActivityTest {
	private KcServer server;
	private String uid;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
		// The balance is in hundredths of a yuan, so 2550 is shown as a basic balance of 25.50.
		server.accounts.set(uid, "balance", "2550");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private KcSearchBalanceActivity open() throws Exception {
		final KcSearchBalanceActivity act = Robolectric.setupActivity(KcSearchBalanceActivity.class);
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		return act;
	}

	private String text(KcSearchBalanceActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheWalletAndItsDetailLists() throws Exception {
		KcSearchBalanceActivity act = open();
		assertEquals(uid, text(act, R.id.account));
		// The total adds the gift account's 1.00 to the basic 25.50, giving 26.50.
		assertEquals("26.50元", text(act, R.id.balance));
		assertEquals("基本账户25.50元，赠送账户1.00元", text(act, R.id.balanceinfo));
		assertEquals("剩余:100分钟", text(act, R.id.bytc_info));
		assertEquals("充50送10(未使用)", text(act, R.id.coupon_info));
		// The basic balance is also saved to settings as a formatted string.
		assertEquals("25.50", KcUserConfig.getDataString(act, "BASICBALANCE"));

		act.findViewById(R.id.bytc).performClick();
		Intent packages = shadowOf(act).getNextStartedActivity();
		// The packages row passes the package names as the mNameData list extra.
		assertEquals("包月100分钟", packages.getStringArrayListExtra("mNameData").get(0));
		act.findViewById(R.id.coupon_ll).performClick();
		// The coupon screen is built from the started intent, so its list shows what the balance
		// screen passed to it.
		KcRechargeMealActivity coupons = Robolectric
				.buildActivity(KcRechargeMealActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.bytc_another_info);
		assertEquals(2, list.getAdapter().getCount());
		// The first coupon's info line begins with its amount.
		assertTrue(coupons.getIntent().getStringArrayListExtra("mInfoData").get(0).startsWith("优惠券金额：10.5元"));

		act.findViewById(R.id.recharge).performClick();
		assertEquals(KcRechargeOthersActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		act.findViewById(R.id.check_list).performClick();
		// The call-list page url includes the account id as the kc parameter.
		assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("url").contains("kc=" + uid));
	}

	@Test
	public void aRefusedQueryShowsTheServersReason() throws Exception {
		// A wrong stored password makes the server refuse the query.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "654321");
		KcSearchBalanceActivity act = open();
		// The toast shows the server's reason, and the balance field stays empty.
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(act, R.id.balance));
	}
}
