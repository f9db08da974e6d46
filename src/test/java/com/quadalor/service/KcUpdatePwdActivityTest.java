/*
 * Drives the change-password screen against a local KcServer that is started before each test and
 * stopped after it. The test creates an account on the server with password 111111 and stores the
 * same id and password on the device. It then submits a wrong old password and expects the
 * rejection toast. Next it submits the right one and pumps the services the screen started until
 * its progress dialog is cleared. Finally it checks that the new password reached both the
 * server's record and the device's stored copy.
 */
package com.quadalor.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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

/** The older change-password screen: the old password is checked on the phone, then by the server. */
@RunWith(RobolectricTestRunner.class)
public class KcUpdatePwdActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void changesThePasswordOnTheServer() throws Exception {
		// The server hands back the new account's id, which is then stored as the logged-in id so
		// that the request can find this account.
		String uid = server.accounts.create("111111", "");
		Context app = RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		// The stored password must match the account's password on the server; the old-password
		// check compares against it.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "111111");
		KcUpdatePwdActivity act = Robolectric.setupActivity(KcUpdatePwdActivity.class);
		((EditText) act.findViewById(R.id.e_pwd)).setText("999999");
		((EditText) act.findViewById(R.id.new_pwd)).setText("222222");
		((EditText) act.findViewById(R.id.new_pwd2)).setText("222222");
		act.findViewById(R.id.e_login).performClick();
		// Because 999999 differs from the stored 111111, the click stops at the local check and
		// shows this toast.
		assertEquals("旧密码输入错误! ", ShadowToast.getTextOfLatestToast());

		((EditText) act.findViewById(R.id.e_pwd)).setText("111111");
		act.findViewById(R.id.e_login).performClick();
		// The change request runs in a started service, which Robolectric does not run on its own,
		// so AccountFlow runs it here. The progress dialog field is set back to null only when the
		// reply has been handled.
		AccountFlow.runStartedServices();
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("222222", server.accounts.get(uid, "pwd"));
		// The device copy must change along with the server record, or the next local old-password
		// check would reject 222222.
		assertEquals("222222", KcUserConfig.getDataString(act, "PREFS_PASSWORD_OF_KC"));
	}
}
