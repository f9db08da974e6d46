/*
 * Drives the manual login screen end to end against a local app server that is started before each
 * test and stopped after it. The tests register a phone and log in with the password from the
 * server's SMS, refuse an empty or wrong password, and request a forgotten password. Each test
 * sets up real activities with Robolectric, enters text and clicks buttons. It then waits on the
 * progress dialog clearing or the activity finishing before reading the server's recorded SMS and
 * accounts and the stored preferences.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.quadalor.KC2011;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.service.KcFindPwdActivity;
import com.quadalor.activity.service.KcRegisterActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcWelcomeNewLoginActivityTest {
	/**
	 * A fresh server per test; the assertions read its sms list and accounts store to see what the
	 * app sent.
	 */
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		// Stopping the server after every test keeps one test's accounts and SMS out of the next.
		server.stop();
	}

	/**
	 * Sets both fields before clicking, so the click handler reads the account and password
	 * together; an empty string leaves a field empty, which the second test uses to reach the
	 * password check.
	 */
	private static void type(KcWelcomeNewLoginActivity act, String account, String password) {
		((EditText) act.findViewById(R.id.welcome_logon)).setText(account);
		((EditText) act.findViewById(R.id.welcome_logon_pwd)).setText(password);
		act.findViewById(R.id.welcome_manual_login_btn).performClick();
	}

	/** A phone registered on the register screen logs in with the password the server sent by SMS. */
	@Test
	public void accountRegisteredByPhoneLogsIn() throws Exception {
		KcWelcomeNewLoginActivity login = Robolectric.setupActivity(KcWelcomeNewLoginActivity.class);
		login.findViewById(R.id.goRegister).performClick();
		// AccountFlow.next is given the login screen and the expected class, and returns the
		// register screen that the click started.
		KcRegisterActivity register = AccountFlow.next(login, KcRegisterActivity.class);
		((EditText) register.findViewById(R.id.e_acount)).setText("13900000001");
		register.findViewById(R.id.e_login).performClick();
		// The register result dialog is read only after the progress dialog is gone, since the
		// wait on that dialog marks the end of the request.
		AccountFlow.runUntil(() -> register.mProgressDialog == null);
		assertEquals(register.getString(R.string.register_successsumbitmsg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String sms = server.sms.get(0);
		// The password is the last six characters of the first recorded SMS; an SMS ending in
		// 123456 gives 123456.
		String password = sms.substring(sms.length() - 6);

		// The login uses the +86 form of the number while the register screen got the bare one,
		// and the phone stored below is the bare 13900000001.
		type(login, "+8613900000001", password);
		// A successful login finishes the screen and starts the main activity, which is checked
		// next.
		AccountFlow.runUntil(() -> login.isFinishing());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(KC2011.class.getName(), main.getComponent().getClassName());
		assertEquals(server.accounts.find("13900000001"), KcUserConfig.getDataString(login, "PREFS_ID_OF_KC"));
		assertEquals(password, KcUserConfig.getDataString(login, "PREFS_PASSWORD_OF_KC"));
		assertEquals("13900000001", KcUserConfig.getDataString(login, "PREFS_PHONE_NUMBER"));
		// The default of true makes the assert fail both when the flag is missing and when it is
		// still true.
		assertFalse(KcUserConfig.getDataBoolean(login, KcUserConfig.JKEY_ISLOGOUTBUTTON, true));
	}

	@Test
	public void wrongPasswordShowsTheServersReasonAndEmptyFieldsAreNotSent() throws Exception {
		String uid = server.accounts.create("123456", "");
		KcWelcomeNewLoginActivity login = Robolectric.setupActivity(KcWelcomeNewLoginActivity.class);
		// With an empty password no request is made: a toast appears and no progress dialog is
		// created.
		type(login, uid, "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertNull(login.mProgressDialog);

		type(login, uid, "654321");
		AccountFlow.runUntil(() -> login.mProgressDialog == null);
		// The toast carries the server's reason; afterwards no account is stored and no screen is
		// started.
		assertEquals("帐号或密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertFalse(KcUserConfig.checkHasAccount(login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** "忘记密码?" opens find password; the server sends the password to the bound phone. */
	@Test
	public void forgottenPasswordIsSentToTheBoundPhone() throws Exception {
		String uid = server.accounts.create("246810", "13900000002");
		KcWelcomeNewLoginActivity login = Robolectric.setupActivity(KcWelcomeNewLoginActivity.class);
		login.findViewById(R.id.goGetPwd).performClick();
		KcFindPwdActivity find = AccountFlow.next(login, KcFindPwdActivity.class);
		((EditText) find.findViewById(R.id.e_acount)).setText(uid);
		find.findViewById(R.id.e_login).performClick();
		AccountFlow.runUntil(() -> find.mProgressDialog == null);
		assertEquals(find.getString(R.string.findpwd_request_success), ShadowToast.getTextOfLatestToast());
		// Each SMS is recorded as the phone number, a colon and the text, and the text here ends
		// with the account's password 246810.
		assertTrue(server.sms.get(0).startsWith("13900000002:") && server.sms.get(0).endsWith("246810"));
	}
}
