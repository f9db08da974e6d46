/*
 * Runs the welcome screen's register flows against a local app server. In one-key register the
 * phone's own number is the input, and with no known number the flow fails; in voice register the
 * server places a call that carries a code. Activities are driven by clicks. Each test waits on
 * finishing, on a view becoming visible or on the progress dialog clearing, then compares the
 * stored preferences with the account the server recorded.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcWelcomeNewRegisterActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Goes through the main welcome screen's register button, which stores the bind type auto, so
	 * the register screen opens in one-key mode.
	 */
	private static KcWelcomeNewRegisterActivity fromWelcome() {
		KcWelcomeNewMainActivity welcome = Robolectric.setupActivity(KcWelcomeNewMainActivity.class);
		welcome.findViewById(R.id.welcome_main_register_btn).performClick();
		return AccountFlow.next(welcome, KcWelcomeNewRegisterActivity.class);
	}

	/** One-key register: the MO SMS of the phone's number opens its account on the server. */
	@Test
	public void oneKeyRegisterOpensTheAccountOfThePhone() throws Exception {
		// Set before the screen opens; the account is looked up below by the bare 13900000011.
		AccountFlow.setLine1Number("+8613900000011");
		KcWelcomeNewRegisterActivity act = fromWelcome();
		assertEquals("一键注册", ((TextView) act.findViewById(R.id.sys_title_txt)).getText().toString());
		act.findViewById(R.id.welcome_manual_register_btn).performClick();
		AccountFlow.runUntil(() -> act.isFinishing());
		assertEquals(KC2011.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		String uid = server.accounts.find("13900000011");
		assertEquals(uid, KcUserConfig.getDataString(act, "PREFS_ID_OF_KC"));
		// The password stored on the device must equal the one the server generated for the new
		// account.
		assertEquals(server.accounts.get(uid, "pwd"), KcUserConfig.getDataString(act, "PREFS_PASSWORD_OF_KC"));
		assertEquals("恭喜您，注册成功，赶紧去体验免费通话吧！", ShadowToast.getTextOfLatestToast());
	}

	/** Without the phone's number the server gets no MO SMS: the wait ends in the failure prompt. */
	@Test
	public void oneKeyRegisterWithoutANumberEndsInTheFailurePrompt() throws Exception {
		// No line number is set in this test, so the one-key request has no number to send.
		KcWelcomeNewRegisterActivity act = fromWelcome();
		act.findViewById(R.id.welcome_manual_register_btn).performClick();
		View experience = act.findViewById(R.id.experience_tv);
		// The test treats the experience view becoming visible as the sign that the failure prompt
		// is up.
		AccountFlow.runUntil(() -> experience.getVisibility() == View.VISIBLE);
		assertTrue(((TextView) act.findViewById(R.id.reg_prompt_tv)).getText().toString().startsWith("注册失败"));
		assertFalse(KcUserConfig.checkHasAccount(act));
		experience.performClick();
		Intent main = shadowOf(act).getNextStartedActivity();
		assertEquals(KC2011.class.getName(), main.getComponent().getClassName());
		// The default of true makes this fail if the extra is absent.
		assertFalse(main.getBooleanExtra("isNormalFlow", true));
	}

	/** Voice register: the server rings the phone with a code; a wrong code is refused, the right one registers. */
	@Test
	public void voiceCodeRegisters() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stored on the application context before setup because the welcome button that would
		// store it is skipped, and the title asserted next already reflects it.
		KcUserConfig.setData(app, "reg_bind_type", "voice");
		KcWelcomeNewRegisterActivity act = Robolectric.setupActivity(KcWelcomeNewRegisterActivity.class);
		assertEquals("语音注册", ((TextView) act.findViewById(R.id.sys_title_txt)).getText().toString());
		((EditText) act.findViewById(R.id.welcome_manual_number_etv)).setText("13900000012");
		act.findViewById(R.id.reg_get_verification_code_btn).performClick();
		// The get-code button asks for confirmation first; its positive button sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AccountFlow.runUntil(() -> server.calls.size() == 1);
		// Simulates the server's call ringing the phone; the test waits for the progress dialog to
		// clear after this.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "075500000000");
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		// Each call is recorded as the number, a colon and the code, so the code is whatever
		// follows 13900000012:.
		String code = server.calls.get(0).substring("13900000012:".length());

		EditText codeEdit = (EditText) act.findViewById(R.id.reg_verification_code_et);
		// Picks a code that surely differs from the real one: 1001 if the code is 1000, otherwise
		// 1000.
		codeEdit.setText(code.equals("1000") ? "1001" : "1000");
		act.findViewById(R.id.welcome_manual_register_btn).performClick();
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		assertEquals("验证码错误，请重新获取！", ShadowToast.getTextOfLatestToast());

		// After a refused code a new call is requested, and the second recorded call carries the
		// fresh code.
		act.findViewById(R.id.reg_get_verification_code_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AccountFlow.runUntil(() -> server.calls.size() == 2);
		code = server.calls.get(1).substring("13900000012:".length());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "075500000000");
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		// The right code is entered, and the register click that follows finishes the screen.
		codeEdit.setText(code);
		act.findViewById(R.id.welcome_manual_register_btn).performClick();
		AccountFlow.runUntil(() -> act.isFinishing());
		String uid = server.accounts.find("13900000012");
		assertEquals(uid, KcUserConfig.getDataString(act, "PREFS_ID_OF_KC"));
		assertEquals("13900000012", KcUserConfig.getDataString(act, "PREFS_PHONE_NUMBER"));
		assertEquals(server.accounts.get(uid, "pwd"), KcUserConfig.getDataString(act, "PREFS_PASSWORD_OF_KC"));
	}
}
