package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.quadalor.TestServers;
import com.quadalor.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class KcMoreListActivityTest {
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
	public void aConfirmedAppIsDownloadedAndInstalled() throws Exception {
		MoreAppList group = new MoreAppList("精品推荐");
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("name", "KC游戏中心");
		app.put("desc", "好玩的小游戏合集");
		app.put("url", "http://127.0.0.1:" + server.port() + "/apk/kcgame.apk");
		group.getApps().add(app);
		final KcMoreListActivity act = Robolectric.buildActivity(KcMoreListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KcMoreListActivity.class).putExtra("app_list", group)
						.putExtra("isRec", true)).setup().get();
		ListView list = (ListView) act.findViewById(R.id.more_item_list);
		list.getAdapter().getView(0, null, list).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.download_content), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		final File apk = new File(new SdCardUtil(act).getDownloadDir(), "kcgame.apk");
		TestServers.waitUntil(() -> apk.exists());
		assertEquals(Files.readString(new File("stubs/server/data/apk/kcgame.apk").toPath()), Files.readString(apk.toPath()));
		TestServers.waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("kcgame.apk"));
	}
}
