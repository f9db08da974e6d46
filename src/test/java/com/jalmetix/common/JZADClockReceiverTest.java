/*
 * Checks the boot path end to end against a stub shop server. A JZADBase given ids through
 * restartData schedules an alarm, and firing that alarm by hand must lead to a registration and to
 * the home page being stored in CommentStore. Each test gets a fresh server, started before and
 * stopped after.
 */
package com.jalmetix.common;

import static com.jalmetix.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.jalmetix.ShopTestSupport;
import com.jalmetix.common.bean.JZADBase;
import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JZADClockReceiverTest
{
	private JZADShopServer server;

	@Before
	public void startServer() throws Exception
	{
		server = ShopTestSupport.startServer();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void theBootAlarmReachesTheReceiverWhichRegistersAndStoresTheHomePage() throws Exception
	{
		final Context app = RuntimeEnvironment.getApplication();
		JZADBase boot = new JZADBase(app);
		boot.setUid("10086");
		boot.setAppid("YOUR_JZAD_APP_ID");
		boot.setChannelid("kc001");
		boot.restartData(app);
		// Robolectric never fires alarms by itself, so the test takes the next scheduled alarm
		// from the shadow AlarmManager and sends its operation directly.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();

		// The receiver's work ends off the test thread, so the test waits until menu items are
		// stored before it counts menus and list items.
		waitFor(() -> new CommentStore(app).getHomeData().getMenuItems() != null);
		assertEquals(3, new CommentStore(app).getHomeData().getMenuItems().size());
		assertEquals(4, new CommentStore(app).getHomeData().getListItems().size());
		assertEquals("10086", server.registrations.get(0).get("uid"));
	}
}
