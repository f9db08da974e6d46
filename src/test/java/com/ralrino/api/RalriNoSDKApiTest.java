/*
 * Exercises the public RalriNoSDKApi entry points against the test server. initSDK and exitSDK
 * switch AppManager's readiness and clear its download map. start() in normal mode opens
 * UGMainActivity as a new task, and in channel mode it downloads the offer and launches the
 * installer. addBanner fills a given parent with a clickable banner, and start() refuses an empty
 * app id or an unknown start type. Activities started from the Application are taken from its
 * shadow queue and built by hand.
 */
package com.ralrino.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.UGWapActivity;
import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.activity.tab.UGRecommActivity;
import com.ralrino.v30.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RalriNoSDKApiTest extends StoreTest
{
	@Test
	public void initAndExitSetUpAndClearTheDownloadManager()
	{
		RalriNoSDKApi.getInstance().initSDK(app);
		assertTrue(AppManager.getInstance().isReady());
		// exitSDK clears the download map, and the test requires a second call on the already
		// cleared manager to throw nothing.
		RalriNoSDKApi.getInstance().exitSDK(app);
		assertFalse(AppManager.getInstance().isReady());
		assertTrue(AppManager.getInstance().getDownloadMap().isEmpty());
		// KcApplication.exit calls it once per open activity
		RalriNoSDKApi.getInstance().exitSDK(app);
	}

	@Test
	public void startFromTheApplicationOpensTheStoreHome()
	{
		RalriNoSDKApi.getInstance().start(app, "qd100", "u1", RalriNoSDKApi.START_TYPE_NORMAL);
		Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(UGMainActivity.class.getName(), started.getComponent().getClassName());
		// The start comes from the Application, not from an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The channel id passed to start, qd100, reaches the server as appId.
		waitFor(() -> server.stats.toString().contains("appId=qd100"));

		UGMainActivity main = Robolectric.buildActivity(UGMainActivity.class, started).setup().get();
		assertEquals("推荐", ((TextView) main.findViewById(id("tv_title"))).getText().toString());
		// Nothing has been downloaded yet, so the download badge stays GONE; UGDownStateButtonTest
		// shows it with a count after one download.
		assertEquals(View.VISIBLE, main.findViewById(id("ux_search_info")).getVisibility());
		assertEquals(View.GONE, main.findViewById(id("btn_down_num")).getVisibility());

		UGRecommActivity recomm = (UGRecommActivity) openTab(main, 0);
		ListView list = UGRecommActivity.getListView(recomm);
		waitFor(() -> list.getAdapter() != null);
		// banner header + the first page of 5 + the "more" footer
		assertEquals(7, list.getAdapter().getCount());

		// Back opens an exit dialog instead of finishing, and only its positive button finishes
		// the main screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void channelStartDownloadsTheOfferAndAsksToInstallIt()
	{
		RalriNoSDKApi.getInstance().start(app, "qd100", "u1", RalriNoSDKApi.START_TYPE_QD);
		Intent[] install = new Intent[1];
		// The installer intent may arrive late. Each poll stores what it pops in a one-slot array,
		// because the lambda cannot assign a local variable.
		waitFor(() -> (install[0] = shadowOf((android.app.Application) app).getNextStartedActivity()) != null);
		// 205 is the status at which the download button reads 安装.
		assertEquals(205, AppManager.getInstance().getDownloadMap().get("yx002").status);
		File apk = new File(app.getFilesDir(), "ug_download/yx002.apk");
		// Only the byte count of the saved file is compared with the APK the server serves.
		assertEquals(new File("stubs/data/ralrino/apk/yx002.apk").length(), apk.length());
		// The installer is asked for with the APK MIME type and a data URI whose path is the saved
		// file.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
	}

	@Test
	public void bannerIsFetchedIntoTheParentAndOpensItsPage()
	{
		// A bare Activity hosts the banner, so addBanner works without any store screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(host);
		RalriNoSDKApi.getInstance().addBanner(host, parent, "qd100", "u1", RalriNoSDKApi.BANNER_TYPE_UB);
		// The banner is added only after its data arrives, hence the poll on the child count.
		waitFor(() -> parent.getChildCount() == 1);
		assertEquals("游嗨精选", parent.getChildAt(0).getContentDescription());
		parent.getChildAt(0).performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(UGWapActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.url() + "home/act.do?id=3", page.getStringExtra("waplink"));
	}

	@Test
	public void invalidArgumentsStartNothing()
	{
		// An empty app id and start type -1 each return without starting anything, so the shadow
		// queue stays empty.
		RalriNoSDKApi.getInstance().start(app, "", "u1", RalriNoSDKApi.START_TYPE_NORMAL);
		RalriNoSDKApi.getInstance().start(app, "qd100", "u1", -1);
		assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
	}
}
