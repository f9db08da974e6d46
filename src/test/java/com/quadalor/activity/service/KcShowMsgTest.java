package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.AppConfig;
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

@RunWith(RobolectricTestRunner.class)
public class KcShowMsgTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Intent push() {
		return new Intent(RuntimeEnvironment.getApplication(), KcShowMsg.class).putExtra("messagelink", "3001");
	}

	@Test
	public void pushShowsItsTextAndOpensItsLink() throws Exception {
		String uid = server.accounts.create("123456", "");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "123456");
		Intent intent = push().putExtra("messagebody", "您有新消息").putExtra("messagebuttontext", "去看看")
				.putExtra("push_id", "1");
		KcShowMsg act = Robolectric.buildActivity(KcShowMsg.class, intent).setup().get();
		assertEquals("您有新消息", ((TextView) act.findViewById(R.id.notice_content)).getText().toString());
		Button button = (Button) act.findViewById(R.id.notice_buttontext);
		assertEquals("去看看", button.getText().toString());

		button.performClick();
		assertEquals(KcNoticeMsgActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
		TestServers.waitUntil(() -> "1".equals(server.accounts.get(uid, "notice_read")));
	}

	@Test
	public void localPushStartsTheAppWhenItIsNotRunning() {
		KcShowMsg act = Robolectric.buildActivity(KcShowMsg.class, push().putExtra("localpush", true)).setup().get();
		Intent launch = shadowOf(act).getNextStartedActivity();
		assertEquals(AppConfig.LAUNCH_ACTION, launch.getAction());
		assertEquals("3001", launch.getStringExtra("messagelink"));
		assertTrue(act.isFinishing());
	}
}
