package com.ralrino.api;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.activity.tab.UGRecommActivity;
import com.ralrino.v30.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		waitFor(() -> server.stats.toString().contains("appId=qd100"));

		UGMainActivity main = Robolectric.buildActivity(UGMainActivity.class, started).setup().get();
		assertEquals("推荐", ((TextView) main.findViewById(id("tv_title"))).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(id("ux_search_info")).getVisibility());
		assertEquals(View.GONE, main.findViewById(id("btn_down_num")).getVisibility());

		UGRecommActivity recomm = (UGRecommActivity) openTab(main, 0);
		ListView list = UGRecommActivity.getListView(recomm);
		waitFor(() -> list.getAdapter() != null);
		// banner header + the first page of 5 + the "more" footer
		assertEquals(7, list.getAdapter().getCount());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void invalidArgumentsStartNothing()
	{
		RalriNoSDKApi.getInstance().start(app, "", "u1", RalriNoSDKApi.START_TYPE_NORMAL);
		RalriNoSDKApi.getInstance().start(app, "qd100", "u1", -1);
		assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
	}
}
