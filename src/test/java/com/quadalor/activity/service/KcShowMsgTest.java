/*
 * Tests KcShowMsg, the notice screen, along two paths. In the first, a signed-in user runs
 * StartupRunnable, the test waits until KcShowMsg is started, builds it from that captured intent
 * and follows its button. In the second, the screen is built from a hand-made local-push intent
 * while nothing else is running, and the test checks that it relaunches the app with the link and
 * finishes.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.AppConfig;
import com.quadalor.R;
import com.quadalor.StartupRunnable;
import com.quadalor.TestServers;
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

	@Test
	public void newNoticeIsShownAndOpensItsLink() throws Exception {
		String uid = TestServers.signedIn(server);
		new StartupRunnable(RuntimeEnvironment.getApplication()).run();
		// The wait polls with peekNextStartedActivity, which leaves the intent queued, until the
		// next started activity is KcShowMsg. Only then is the intent taken with
		// getNextStartedActivity.
		TestServers.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				&& KcShowMsg.class.getName().equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		KcShowMsg act = Robolectric.buildActivity(KcShowMsg.class, intent).setup().get();
		assertEquals("感谢您使用KC网络电话，拨打全国电话，接听免费。", ((TextView) act.findViewById(R.id.notice_content)).getText().toString());
		Button button = (Button) act.findViewById(R.id.notice_buttontext);
		assertEquals("查看全部消息", button.getText().toString());

		button.performClick();
		assertEquals(KcNoticeMsgActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
		// The read notice is checked on the server side by waiting until the account's notice_read
		// value becomes "2", rather than reading it once.
		TestServers.waitUntil(() -> "2".equals(server.accounts.get(uid, "notice_read")));
	}

	@Test
	public void localPushStartsTheAppWhenItIsNotRunning() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), KcShowMsg.class).putExtra("messagelink", "3001")
				.putExtra("localpush", true);
		KcShowMsg act = Robolectric.buildActivity(KcShowMsg.class, push).setup().get();
		Intent launch = shadowOf(act).getNextStartedActivity();
		// With localpush set, the screen starts the app's launch action carrying the same
		// messagelink, then finishes.
		assertEquals(AppConfig.LAUNCH_ACTION, launch.getAction());
		assertEquals("3001", launch.getStringExtra("messagelink"));
		assertTrue(act.isFinishing());
	}
}
