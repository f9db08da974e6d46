/*
 * Sends feedback through the feedback screen to a test server that is signed in before each test.
 * send fills the content and contact fields and clicks the submit button. The tests check the
 * character counter, the toasts, what the server stored and that invalid input never starts a
 * request.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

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
public class KcFeedBackActivityTest {
	private KcServer server;
	private KcFeedBackActivity act;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		TestServers.signedIn(server);
		act = Robolectric.setupActivity(KcFeedBackActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void send(String content, String contact) {
		((EditText) act.findViewById(R.id.content_et)).setText(content);
		((EditText) act.findViewById(R.id.yx_qq_et)).setText(contact);
		act.findViewById(R.id.feedback_btn).performClick();
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		send("回拨太慢", "12345678");
		// The counter updates as text is entered: four characters leave 196, so it counts down
		// from 200.
		assertEquals("还剩196字", ((TextView) act.findViewById(R.id.input_hint_tv)).getText().toString());
		TestServers.waitUntil(() -> "提交成功！！".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores each entry as the account id, the contact and the content joined by
		// colons, and after success the content field is cleared.
		assertEquals(KcUserConfig.getDataString(act, "PREFS_ID_OF_KC") + ":12345678:回拨太慢", server.settings.feedback.get(0));
		assertEquals("", ((EditText) act.findViewById(R.id.content_et)).getText().toString());
	}

	@Test
	public void emptyContentOrBadContactIsNotSent() {
		// Content made only of whitespace counts as empty.
		send("  ", "12345678");
		assertEquals("请输入您的意见或建议！", ShadowToast.getTextOfLatestToast());
		// "12ab" is refused as a contact.
		send("好用", "12ab");
		assertEquals("请输入正确的QQ号或邮箱！", ShadowToast.getTextOfLatestToast());
		// With no progress dialog and an empty feedback list, neither input reached the server.
		assertTrue(act.mProgressDialog == null);
		assertTrue(server.settings.feedback.isEmpty());
	}
}
