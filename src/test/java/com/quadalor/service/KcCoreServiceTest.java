package com.quadalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quadalor.util.PasswordEncoder;

import com.quadalor.TestServers;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceTest {
	private KcServer server;
	private final Context app = RuntimeEnvironment.getApplication();
	private final List<String> replies = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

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
		params.put("passwd", PasswordEncoder.encode("246810"));
		listen("com.kc.logic.change_phone");
		KcCoreService.requstServiceMethod(app, "user/bind_req", params, "com.kc.logic.change_phone", "auto");
		assertEquals("0", reply().getString("result"));
		assertTrue(server.sms.get(0).startsWith("13900139000:"));

		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "wrong");
		listen("com.kc.logic.change_phone");
		KcCoreService.requstServiceMethod(app, "user/bind_req", params, "com.kc.logic.change_phone", "uid");
		assertEquals("-3", reply().getString("result"));
	}

	@Test
	public void anUnreachableServerRepliesMinus99() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		KcHttpTools.getInstance(app).setUri_port(closedPort);
		listen("com.kc.logic.findpassword");
		KcCoreService.requstServiceMethod(app, "account/find_pwd", null, "com.kc.logic.findpassword", "key");
		assertEquals("-99", reply().getString("result"));
	}
}
