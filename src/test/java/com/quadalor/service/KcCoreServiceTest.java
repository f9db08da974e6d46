package com.quadalor.service;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quadalor.TestServers;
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

import java.net.ServerSocket;
import java.util.ArrayList;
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

	private JSONObject reply(String action) throws Exception {
		replies.clear();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent.getStringExtra("msg"));
				context.unregisterReceiver(this);
			}
		}, new IntentFilter(action));
		Robolectric.buildService(KcCoreService.class,
				new Intent(app, KcCoreService.class).putExtra("action", action)).create().startCommand(0, 1);
		TestServers.waitUntil(() -> !replies.isEmpty());
		return new JSONObject(replies.get(0));
	}

	@Test
	public void qqLoginOpensAnAccountOnceAndThenLogsItIn() throws Exception {
		String action = "com.kc.action.term_conf_thrid_login";
		KcUserConfig.setData(app, "jkey_tencentlogintokon", server.issueQqToken("QQ-OPENID-1"));
		JSONObject first = reply(action);
		assertEquals("0", first.getString("result"));
		assertEquals("QQ-OPENID-1", first.getString("openid"));
		JSONObject again = reply(action);
		assertEquals("28", again.getString("result"));
		assertEquals(first.getString("uid"), again.getString("uid"));
		assertEquals(first.getString("pwd"), again.getString("pwd"));

		KcUserConfig.setData(app, "jkey_tencentlogintokon", "NOT-A-TOKEN");
		assertEquals("-1", reply(action).getString("result"));
	}

	@Test
	public void qqBindIsSignedWithTheStoredAccount() throws Exception {
		String uid = server.accounts.create("246810", "13900139000");
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "246810");
		KcUserConfig.setData(app, "jkey_tencentlogintokon", server.issueQqToken("QQ-OPENID-2"));
		assertEquals("0", reply("com.kc.action.term_conf_thrid_bind").getString("result"));
		assertEquals("QQ-OPENID-2", server.accounts.get(uid, "openid"));

		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "wrong");
		assertEquals("-3", reply("com.kc.action.term_conf_thrid_bind").getString("result"));
	}

	@Test
	public void anUnreachableServerRepliesMinus99() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		KcHttpTools.getInstance(app).setUri_port(closedPort);
		KcUserConfig.setData(app, "jkey_tencentlogintokon", "T");
		assertEquals("-99", reply("com.kc.action.term_conf_thrid_login").getString("result"));
	}
}
