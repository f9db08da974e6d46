/*
 * Runs KcCoreService requests and a login against a local stub server that is started before each
 * test and stopped after it. requstServiceMethod takes an action name, and its reply JSON arrives
 * later as the "msg" extra of a broadcast with that action. Each test therefore calls listen
 * before sending and reply to wait for and parse the answer. The last two tests check that a login
 * or a service start stores the server's settings in KcUserConfig, where the screens then read
 * them.
 */
package com.quadalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadalor.util.PasswordEncoder;

import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.service.KcFavourableActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceTest {
	private KcServer server;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the "msg" strings of replies; only the first is read.
	 */
	private final List<String> replies = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The receiver unregisters itself after its first reply, so each call catches just the next
	 * broadcast of that action.
	 */
	private void listen(String action) {
		replies.clear();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent.getStringExtra("msg"));
				context.unregisterReceiver(this);
			}
		}, new IntentFilter(action));
	}

	private JSONObject reply() throws Exception {
		TestServers.waitUntil(() -> !replies.isEmpty());
		return new JSONObject(replies.get(0));
	}

	@Test
	public void uidModeSignsWithTheStoredPassword() throws Exception {
		String uid = server.accounts.create("246810", "");
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "246810");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("new_phone", "13900139000");
		params.put("type", "sms");
		// The encoded password sent here stays correct in the second call, so only the stored
		// password differs between the two requests.
		params.put("passwd", PasswordEncoder.encode("246810"));
		listen("com.kc.logic.change_phone");
		KcCoreService.requstServiceMethod(app, "user/bind_req", params, "com.kc.logic.change_phone", "auto");
		assertEquals("0", reply().getString("result"));
		// Success means result "0" and an SMS to the new number, recorded starting with that
		// number and a colon.
		assertTrue(server.sms.get(0).startsWith("13900139000:"));

		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "wrong");
		listen("com.kc.logic.change_phone");
		// With a wrong stored password, the "uid" mode gets "-3", so the request depends on the
		// stored value.
		KcCoreService.requstServiceMethod(app, "user/bind_req", params, "com.kc.logic.change_phone", "uid");
		assertEquals("-3", reply().getString("result"));
	}

	@Test
	public void anUnreachableServerRepliesMinus99() throws Exception {
		// Binding port 0 picks a free port, and closing it leaves nothing listening there.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		KcHttpTools.getInstance(app).setUri_port(closedPort);
		listen("com.kc.logic.findpassword");
		KcCoreService.requstServiceMethod(app, "account/find_pwd", null, "com.kc.logic.findpassword", "key");
		// A failed connection is still answered, as result "-99" in the same reply broadcast.
		assertEquals("-99", reply().getString("result"));
	}

	/** A login stores its time and asks for the server's settings, which the screens then show. */
	@Test
	public void aLoginStoresItsTimeAndTheServersSettingsForTheScreens() throws Exception {
		// Created before the login, so the service is already running when the login happens.
		Robolectric.buildService(KcCoreService.class).create();
		String uid = server.accounts.create("123456", "13800138000");
		KcWelcomeNewLoginActivity login = Robolectric.setupActivity(KcWelcomeNewLoginActivity.class);
		((EditText) login.findViewById(R.id.welcome_logon)).setText(uid);
		((EditText) login.findViewById(R.id.welcome_logon_pwd)).setText("123456");
		login.findViewById(R.id.welcome_manual_login_btn).performClick();
		// service_phone stays empty until the settings reply is stored, so its filling marks the
		// end of the login chain.
		TestServers.waitUntil(() -> KcUserConfig.getDataString(app, "service_phone").length() > 0);
		// The login time is stored in seconds; being under ten seconds old shows it was just
		// written.
		assertTrue(System.currentTimeMillis() / 1000 - KcUserConfig.getDataLong(app, KcUserConfig.JKEY_LOGIN_SUCCTIME) < 10);

		KcFavourableActivity offers = Robolectric.setupActivity(KcFavourableActivity.class);
		// The offers text must equal JKEY_FAVOURABLE_INFO from the stub's config file, read as
		// UTF-8.
		assertEquals(new JSONObject(new String(Files.readAllBytes(new File("stubs/data/quadalor/kc-config.json").toPath()),
				"UTF-8")).getString("JKEY_FAVOURABLE_INFO"),
				((TextView) offers.findViewById(R.id.favourableInfoView)).getText().toString());
		KcMoreActivity more = MainTabs.tab(Robolectric.setupActivity(KC2011.class), KC2011.TAB_MORE);
		ViewFlipper slides = (ViewFlipper) ((ViewGroup) more.findViewById(R.id.slid_title)).getChildAt(0);
		// Two slides and a hidden title are what the more tab shows with the stored settings.
		assertEquals(2, slides.getChildCount());
		assertEquals(View.GONE, more.findViewById(R.id.title).getVisibility());
	}

	/** Started with an account, the service asks for the settings; the open dial tab then shows the register award. */
	@Test
	public void startedWithAnAccountTheServiceGetsTheSettingsAndTheDialTabShowsTheAward() throws Exception {
		String uid = TestServers.signedIn(server);
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13800138000");
		// The login time is set to now, in seconds, along with the phone number, before the tabs
		// open.
		KcUserConfig.setData(app, KcUserConfig.JKEY_LOGIN_SUCCTIME, System.currentTimeMillis() / 1000);
		KcDialActivity dial = MainTabs.tab(MainTabs.open(uid, "123456"), KC2011.TAB_DIAL);
		assertEquals(View.GONE, dial.findViewById(R.id.userleadllayout).getVisibility());
		Robolectric.buildService(KcCoreService.class).create();
		// The award row was hidden before; it appears once the newly created service has fetched
		// the settings.
		TestServers.waitUntil(() -> dial.findViewById(R.id.userleadllayout).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) dial.findViewById(R.id.userleadl_time_tv)).getText().toString().startsWith("倒计时:"));
	}
}
