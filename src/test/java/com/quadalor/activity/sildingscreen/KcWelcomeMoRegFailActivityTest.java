/*
 * Tests KcWelcomeMoRegFailActivity, with the auto bind type stored before every test. open()
 * builds the screen with isMoRegFail set. The tests retry registration with the SIM's number,
 * register by phone number and log in with the password taken from the server's SMS, and follow
 * the experience and QQ rows. Register and login clicks are followed by AccountFlow.runUntil,
 * which advances the looper until the screen finishes or its progress dialog clears.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadalor.KC2011;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KcWelcomeMoRegFailActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "reg_bind_type", "auto");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static KcWelcomeMoRegFailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcWelcomeMoRegFailActivity.class);
		// Every test opens the screen with isMoRegFail set; the first test shows that this start
		// brings up the timeout dialog.
		intent.putExtra("isMoRegFail", true);
		return Robolectric.buildActivity(KcWelcomeMoRegFailActivity.class, intent).setup().get();
	}

	/** Opened after a failed MO register it says so; a retry with the phone's number registers. */
	@Test
	public void retryRegistersByMoSms() throws Exception {
		KcWelcomeMoRegFailActivity act = open();
		// The looper is idled so that posted work, such as showing the dialog, has run before the
		// latest dialog is read.
		shadowOf(act.getMainLooper()).idle();
		assertEquals(act.getString(R.string.welcome_mo_timeout_dial),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The SIM number is set before the retry click so the registration can use the phone's own
		// number.
		AccountFlow.setLine1Number("13900000021");
		act.findViewById(R.id.mo_regfail_register_btn).performClick();
		AccountFlow.runUntil(() -> act.isFinishing());
		assertEquals(KC2011.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Success stores the new account's id locally; find returns the id the server holds for
		// that number.
		assertEquals(server.accounts.find("13900000021"), KcUserConfig.getDataString(act, "PREFS_ID_OF_KC"));
	}

	/** Register by phone: the password comes by SMS; after the wait the login screen takes it. */
	@Test
	public void phoneRegisterThenLoginWithTheSmsPassword() throws Exception {
		KcWelcomeMoRegFailActivity act = open();
		act.findViewById(R.id.mo_regfail_mt_register_btn).performClick();
		KcWelcomeNewRegisterActivity register = AccountFlow.next(act, KcWelcomeNewRegisterActivity.class);
		((EditText) register.findViewById(R.id.welcome_manual_number_etv)).setText("13900000022");
		register.findViewById(R.id.welcome_manual_register_btn).performClick();
		// Once the register request's dialog clears, the opened login screen shows its prompt and
		// already has the number filled in.
		AccountFlow.runUntil(() -> register.mProgressDialog == null);
		KcWelcomeNewLoginActivity login = AccountFlow.next(register, KcWelcomeNewLoginActivity.class);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_prompt_tv).getVisibility());
		assertEquals("13900000022", ((TextView) login.findViewById(R.id.welcome_logon)).getText().toString());
		String sms = server.sms.get(0);
		((EditText) login.findViewById(R.id.welcome_logon_pwd)).setText(sms.substring(sms.length() - 6));
		login.findViewById(R.id.welcome_manual_login_btn).performClick();
		AccountFlow.runUntil(() -> login.isFinishing());
		assertEquals(server.accounts.find("13900000022"), KcUserConfig.getDataString(login, "PREFS_ID_OF_KC"));
	}

	@Test
	public void experienceAndQqOpenTheirScreens() {
		KcWelcomeMoRegFailActivity act = open();
		act.findViewById(R.id.mo_regfail_experience_tv).performClick();
		Intent main = shadowOf(act).getNextStartedActivity();
		assertEquals(KC2011.class.getName(), main.getComponent().getClassName());
		// Reading with a default of true means a missing extra fails the check; the experience row
		// starts KC2011 with isNormalFlow set to false.
		assertFalse(main.getBooleanExtra("isNormalFlow", true));
		act.findViewById(R.id.mo_regfail_qq_register_ll).performClick();
		assertEquals(QQloginActivity.class.getName(),
				shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Neither the experience row nor the QQ row leaves an account stored.
		assertTrue(!KcUserConfig.checkHasAccount(act));
	}
}
