/*
 * Tests binding a phone by SMS code on KcWelcomeBindPhoneActivity against the stub server, which
 * records each SMS it sends in server.sms. Each test creates an account with no phone, stores its
 * id and password, and selects sms binding. The screen requests a code; the test takes the code
 * from the end of the recorded SMS, submits it and waits for mProgressDialog to clear after each
 * request. The second test also checks that only one success dialog is shown.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.service.KcSettingActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KcWelcomeBindPhoneActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Bind by SMS code from the settings row: a wrong code is refused, the right one binds. */
	@Test
	public void smsCodeBindsThePhone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The empty second argument creates the account with no phone, so the account's phone
		// value later shows whether binding happened.
		String uid = server.accounts.create("135790", "");
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "135790");
		KcUserConfig.setData(app, "reg_bind_type", "sms");
		KcSettingActivity settings = Robolectric.setupActivity(KcSettingActivity.class);
		settings.findViewById(R.id.set_bind_phone_id).performClick();
		KcWelcomeBindPhoneActivity act = AccountFlow.next(settings, KcWelcomeBindPhoneActivity.class);
		((EditText) act.findViewById(R.id.welcome_manual_number_etv)).setText("13900000041");
		act.findViewById(R.id.get_verification_code_btn).performClick();
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		assertEquals("获取验证码成功，请稍后查看短信！", ShadowToast.getTextOfLatestToast());
		String sms = server.sms.get(0);
		// The code is the last four characters of the SMS the server sent.
		String code = sms.substring(sms.length() - 4);

		EditText codeEdit = (EditText) act.findViewById(R.id.verification_code_et);
		// A two-character entry is refused with a prompt straight away, so no wait follows this
		// click.
		codeEdit.setText("12");
		act.findViewById(R.id.welcome_main_bind_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Types a four-digit code that is sure to be wrong: 1001 when the real code is 1000,
		// otherwise 1000. For example, if the real code were 1000, the typed code would be 1001.
		codeEdit.setText(code.equals("1000") ? "1001" : "1000");
		act.findViewById(R.id.welcome_main_bind_btn).performClick();
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		assertEquals("验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		// The refused code leaves the account's phone empty.
		assertEquals("", server.accounts.get(uid, "phone"));

		act.findViewById(R.id.get_verification_code_btn).performClick();
		// A new code is requested. The wait needs both a second recorded SMS and a cleared dialog,
		// and the code is then read from that second SMS.
		AccountFlow.runUntil(() -> server.sms.size() == 2 && act.mProgressDialog == null);
		sms = server.sms.get(1);
		codeEdit.setText(sms.substring(sms.length() - 4));
		act.findViewById(R.id.welcome_main_bind_btn).performClick();
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		assertEquals("13900000041", KcUserConfig.getDataString(act, "PREFS_PHONE_NUMBER"));
		assertEquals("13900000041", server.accounts.get(uid, "phone"));
		// Success stores the number locally and on the server, and shows a congratulation dialog.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("恭喜你，绑定成功"));
	}

	/** Bind by SMS code without asking for it first: the code read from the SMS binds, the success shows once. */
	@Test
	public void smsBindDuringTheCountdownShowsOneSuccess() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String uid = server.accounts.create("135791", "");
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "135791");
		KcUserConfig.setData(app, "reg_bind_type", "sms");
		KcWelcomeBindPhoneActivity act = Robolectric.setupActivity(KcWelcomeBindPhoneActivity.class);
		((EditText) act.findViewById(R.id.welcome_manual_number_etv)).setText("13900000042");
		// Clicking bind with no code entered makes the server send an SMS, which is the wait
		// condition here.
		act.findViewById(R.id.welcome_main_bind_btn).performClick();
		AccountFlow.runUntil(() -> server.sms.size() == 1);
		// The code goes straight to submitBindCode rather than through the field and the bind
		// button.
		act.submitBindCode(server.sms.get(0).substring(server.sms.get(0).length() - 4));
		AccountFlow.runUntil(() -> act.mProgressDialog == null);
		// Three more seconds of looper time let any pending timer fire, so a second success dialog
		// would show up in the count below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("13900000042", server.accounts.get(uid, "phone"));
		// Counts every shown dialog except progress dialogs; exactly one means the success dialog
		// appeared once.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
	}
}
