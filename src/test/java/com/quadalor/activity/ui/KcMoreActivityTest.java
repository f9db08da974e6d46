package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.KC2011;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.model.MoreAppList;
import com.quadalor.stub.KcServer;
import com.quadalor.util.SdCardUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KcMoreActivityTest {
	private KcServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServers.startAppServer();
		String uid = server.accounts.create("123456", "13800138000");
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** KC2011's "more" tab (Robolectric's TabHost keeps the tab's intent; the test starts it). */
	private KcMoreActivity openMoreTab() throws Exception {
		KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(KC2011.TAB_MORE)).getContentAsIntent();
		final KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class, tab).setup().get();
		TestServers.waitUntil(() -> more.mProgressDialog == null);
		return more;
	}

	private View row(KcMoreActivity more, int position) {
		ListView list = (ListView) more.findViewById(R.id.more_listview);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theAppListLoadsAndASingleAppDownloads() throws Exception {
		KcMoreActivity more = openMoreTab();
		assertEquals(2, ((ListView) more.findViewById(R.id.more_listview)).getAdapter().getCount());
		View group = row(more, 0);
		assertEquals("精品推荐", ((TextView) ((android.view.ViewGroup) group).getChildAt(0)).getText().toString());
		group.performClick();
		Intent sub = shadowOf(more).getNextStartedActivity();
		assertEquals(2, ((MoreAppList) sub.getSerializableExtra("app_list")).getApps().size());

		row(more, 1).performClick();
		final File apk = new File(new SdCardUtil(more).getDownloadDir(), "kcweather.apk");
		TestServers.waitUntil(() -> apk.exists());
	}

	@Test
	public void startPluginDownloadsAnAppThatIsNotInstalled() throws Exception {
		KcMoreActivity more = openMoreTab();
		app.sendBroadcast(new Intent("com.kc_startplugin").putExtra("packname", "com.kc.book")
				.putExtra("apkurl", "http://127.0.0.1:" + server.port() + "/apk/kcbook.apk"));
		final File apk = new File(new SdCardUtil(more).getDownloadDir(), "kcbook.apk");
		TestServers.waitUntil(() -> apk.exists());
	}

	@Test
	public void noServerGivesAnEmptyListAndTheReason() throws Exception {
		server.stop();
		KcMoreActivity more = openMoreTab();
		assertEquals(0, ((ListView) more.findViewById(R.id.more_listview)).getAdapter().getCount());
		assertEquals("网络连接失败，请检查网络后再试！", ShadowToast.getTextOfLatestToast());
	}
}
