/*
 * Tests JZADBase against the stub shop server. initData must register the given ids and keep the
 * returned token in the CApplication singleton. restartData must set a repeating clock alarm, and
 * a later register must fall back to the ids stored by an earlier run. CApplication state is
 * cleared before each test so that a token from one test cannot satisfy the wait of the next.
 */
package com.jalmetix.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import com.jalmetix.ShopTestSupport;
import com.jalmetix.common.CApplication;
import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JZADBaseTest
{
	private JZADShopServer server;

	@Before
	public void startServer() throws Exception
	{
		server = ShopTestSupport.startServer();
		CApplication.getInstance().clearAll();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void initDataRegistersWithTheServerAndKeepsItsToken() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		JZADBase base = new JZADBase(app);
		base.setUid("10086");
		base.setAppid("YOUR_JZAD_APP_ID");
		base.setChannelid("kc001");
		base.initData(app);
		// Registration finishes asynchronously; the stub's token for uid 10086 is t1-10086, so
		// seeing it stored means the response has been handled.
		ShopTestSupport.waitFor(() -> "t1-10086".equals(CApplication.getInstance().getToken()));
		assertEquals(1, server.registrations.size());
		Map<String, String> reg = server.registrations.get(0);
		assertEquals("10086", reg.get("uid"));
		assertEquals("YOUR_JZAD_APP_ID", reg.get("appid"));
		assertEquals("kc001", reg.get("channelid"));
		assertEquals("t1-10086", CApplication.getInstance().getToken());
		assertEquals("1", CommentConfig.exitFlag);
	}

	@Test
	public void restartDataSetsTheQuarterHourClockAndKeepsStoredIds() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		JZADBase base = new JZADBase(app);
		base.setUid("10086");
		base.setAppid("YOUR_JZAD_APP_ID");
		base.initData(app);
		// after a boot the receiver passes ids it may not have
		JZADBase boot = new JZADBase(app);
		boot.setUid("10086");
		// Empty appid and channelid are passed here, yet the last assertion expects the appid
		// stored by initData, so register must use the kept value in their place.
		boot.setAppid("");
		boot.setChannelid("");
		boot.restartData(app);
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// 900000 ms is 15 minutes, the repeat interval of the clock alarm.
		assertEquals(900000L, alarm.interval);
		assertEquals(JZADBase.ACTION_CLOCK, shadowOf(alarm.operation).getSavedIntent().getAction());
		// register is static and is called directly; it must return true, and the newest
		// registration must carry the appid kept from initData rather than the empty one.
		assertTrue(JZADBase.register(app));
		assertEquals("YOUR_JZAD_APP_ID", server.registrations.get(server.registrations.size() - 1).get("appid"));
	}
}
