/*
 * Logs in through the login screen against a test server started fresh for each test. login sets
 * up the activity, fills in the account and password and clicks the button. The request runs in
 * the background, so tests wait for the activity to finish or for its progress dialog to clear
 * before checking the stored account or the toast.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcLoginActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private KcLoginActivity login(String account, String password) {
		KcLoginActivity act = Robolectric.setupActivity(KcLoginActivity.class);
		((EditText) act.findViewById(R.id.e_acount)).setText(account);
		((EditText) act.findViewById(R.id.e_pwd)).setText(password);
		act.findViewById(R.id.e_login).performClick();
		return act;
	}

	@Test
	public void rightPasswordStoresTheAccount() throws Exception {
		// The account is created with a phone number. Logging in with that number, not the id,
		// still stores the id the server returned.
		String uid = server.accounts.create("123456", "13800138000");
		final KcLoginActivity act = login("13800138000", "123456");
		// The activity finishing is the sign that the login succeeded.
		TestServers.waitUntil(() -> act.isFinishing());
		assertEquals(uid, KcUserConfig.getDataString(act, "PREFS_ID_OF_KC"));
		assertEquals("123456", KcUserConfig.getDataString(act, "PREFS_PASSWORD_OF_KC"));
		assertEquals("13800138000", KcUserConfig.getDataString(act, "PREFS_PHONE_NUMBER"));
	}

	@Test
	public void wrongPasswordShowsTheServersReason() throws Exception {
		String uid = server.accounts.create("123456", "");
		// The account is addressed by its id, but with a password different from the one it was
		// created with.
		final KcLoginActivity act = login(uid, "654321");
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		// The toast shows the text of the server's reply.
		assertEquals("帐号或密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		// A failed login stores no account.
		assertFalse(KcUserConfig.checkHasAccount(act));
	}

	@Test
	public void emptyPasswordIsNotSent() {
		// An empty password is caught on the screen itself: the toast appears at once and no
		// progress dialog is ever created.
		KcLoginActivity act = login("80000001", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertTrue(act.mProgressDialog == null);
	}
}
