/*
 * Binds a new phone number through the rebind screen, using a test server that records every SMS
 * it sends. The test asks for a code, submits a wrong one, then submits the real one taken from
 * the recorded SMS. It finally checks that the number changed both in local settings and on the
 * server.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcRebindActivityTest {
	private KcServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
		// The currently bound number, which the test expects to be replaced.
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PHONE_NUMBER", "13800138000");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newNumberIsBoundWithTheCodeSentToIt() throws Exception {
		KcRebindActivity act = Robolectric.setupActivity(KcRebindActivity.class);
		((EditText) act.findViewById(R.id.rebind_phone_et)).setText("13900139000");
		act.findViewById(R.id.rebind_getcode_btn).performClick();
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		// Each recorded SMS starts with the target number and a colon.
		String sms = server.sms.get(0);
		assertTrue(sms.startsWith("13900139000:"));

		((EditText) act.findViewById(R.id.rebind_code_et)).setText("0000");
		act.findViewById(R.id.rebind_submit_btn).performClick();
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		assertEquals("验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());

		((EditText) act.findViewById(R.id.rebind_code_et)).setText(sms.substring(sms.length() - 4));
		act.findViewById(R.id.rebind_submit_btn).performClick();
		// The activity finishes only after the bind succeeds.
		TestServers.waitUntil(() -> act.isFinishing());
		assertEquals("13900139000", KcUserConfig.getDataString(act, "PREFS_PHONE_NUMBER"));
		assertEquals("13900139000", server.accounts.get(uid, "phone"));
	}
}
