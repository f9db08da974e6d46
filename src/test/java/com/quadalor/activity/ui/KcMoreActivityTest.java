/*
 * Tests the more tab of the main activity against a local app server with a signed-in account. It
 * covers the app list the tab loads, and downloading an app either straight from a row or from a
 * group screen after a confirmation. It also covers downloading on a start-plugin broadcast, and
 * the empty list with a toast when the server is down. Each download is checked by waiting for the
 * file in the download directory and comparing its content with the server's copy under
 * stubs/server/data/apk.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.quadalor.KC2011;
import com.quadalor.R;
import com.quadalor.TestServers;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class KcMoreActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		TestServers.signedIn(server);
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
		// Waits for the list load to end before anything reads the list.
		TestServers.waitUntil(() -> more.mProgressDialog == null);
		return more;
	}

	private static void tap(ListView list, int row) {
		// Builds the row view and clicks it directly, so the row's own click handling runs.
		list.getAdapter().getView(row, null, list).performClick();
	}

	private static void waitForApk(android.content.Context context, String name) throws Exception {
		final File apk = new File(new SdCardUtil(context).getDownloadDir(), name);
		TestServers.waitUntil(() -> apk.exists());
		// The downloaded file must match the server's copy of the same name, read whole as text.
		assertEquals(Files.readString(new File("stubs/server/data/apk/" + name).toPath()), Files.readString(apk.toPath()));
	}

	@Test
	public void appsOfTheListDownloadFromTheTabAndFromAGroupAfterConfirming() throws Exception {
		KcMoreActivity more = openMoreTab();
		ListView list = (ListView) more.findViewById(R.id.more_listview);
		// The server's list has two rows: row 0 opens a group and row 1 downloads at once.
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 1);
		waitForApk(more, "kcweather.apk");

		tap(list, 0);
		KcMoreListActivity group = Robolectric.buildActivity(KcMoreListActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		assertEquals("精品推荐", group.appInfo.getTitle());
		tap((ListView) group.findViewById(R.id.more_item_list), 0);
		// Idles the main looper so the confirmation dialog exists before it is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(group.getString(R.string.download_content), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForApk(group, "kcgame.apk");
		TestServers.waitUntil(() -> shadowOf(group).peekNextStartedActivity() != null);
		// After the download the group starts an install intent with the APK MIME type.
		assertEquals("application/vnd.android.package-archive", shadowOf(group).getNextStartedActivity().getType());
	}

	@Test
	public void startPluginDownloadsAnAppThatIsNotInstalled() throws Exception {
		KcMoreActivity more = openMoreTab();
		// The broadcast names a package and the URL of its APK on the local server, and the test
		// expects that APK to be downloaded.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.kc_startplugin").putExtra("packname", "com.kc.book")
				.putExtra("apkurl", "http://127.0.0.1:" + server.port() + "/apk/kcbook.apk"));
		waitForApk(more, "kcbook.apk");
	}

	@Test
	public void noServerGivesAnEmptyListAndTheReason() throws Exception {
		// Stopped before the tab opens, so the list request fails.
		server.stop();
		KcMoreActivity more = openMoreTab();
		assertEquals(0, ((ListView) more.findViewById(R.id.more_listview)).getAdapter().getCount());
		assertEquals("网络连接失败，请检查网络后再试！", ShadowToast.getTextOfLatestToast());
	}
}
