/*
 * Tests password change on KcUpdatePwdActivity against the stub server; setUp creates an account
 * and stores its id and password locally. change() fills the old-password field and both
 * new-password fields, then clicks submit. It then runs the services the click started through
 * KcCoreService, and advances the looper until mProgressDialog is null. Two entry points are
 * covered: the personal page row, where the server checks the typed old password, and the settings
 * prompt, where the old field is left empty.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.sildingscreen.AccountFlow;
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
public class KcUpdatePwdActivityTest {
	private KcServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		// The server account starts with the same password that is stored locally. Whether the
		// check passes or fails then depends only on what is typed.
		uid = server.accounts.create("111111", "13900000051");
		Context app = RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "111111");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void change(KcUpdatePwdActivity act, String old, String now) throws Exception {
		((EditText) act.findViewById(R.id.e_pwd)).setText(old);
		((EditText) act.findViewById(R.id.new_pwd)).setText(now);
		((EditText) act.findViewById(R.id.new_pwd2)).setText(now);
		act.findViewById(R.id.e_login).performClick();
		// Robolectric only records started services and never runs them, so this call is what
		// carries the change on to the server.
		AccountFlow.runStartedServices();
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
	}

	/** From the personal page's row: the server checks the old password and keeps the new one. */
	@Test
	public void oldPasswordIsCheckedByTheServer() throws Exception {
		KcPersonalActivity personal = Robolectric.setupActivity(KcPersonalActivity.class);
		personal.findViewById(R.id.set_update_pwd_id).performClick();
		KcUpdatePwdActivity act = AccountFlow.next(personal, KcUpdatePwdActivity.class);
		change(act, "999999", "222222");
		// A wrong old password gives the error toast and leaves the server's password unchanged.
		assertEquals("原密码错误！", ShadowToast.getTextOfLatestToast());
		assertEquals("111111", server.accounts.get(uid, "pwd"));

		change(act, "111111", "222222");
		assertEquals(act.getString(R.string.updatepwd_change_success), ShadowToast.getTextOfLatestToast());
		assertEquals("222222", server.accounts.get(uid, "pwd"));
		// On success the new password is written locally as well, so the local and server copies
		// match.
		assertEquals("222222", KcUserConfig.getDataString(act, "PREFS_PASSWORD_OF_KC"));
	}

	/** From the settings prompt (isUpdatePwdTip): no old password to type, the stored one is sent. */
	@Test
	public void settingsPromptChangesWithTheStoredPassword() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcUpdatePwdActivity.class);
		intent.putExtra("isUpdatePwdTip", true);
		KcUpdatePwdActivity act = Robolectric.buildActivity(KcUpdatePwdActivity.class, intent).setup().get();
		// Only the server's password is asserted here; with the old field empty, the change still
		// reaches the server.
		change(act, "", "333333");
		assertEquals("333333", server.accounts.get(uid, "pwd"));
	}
}
