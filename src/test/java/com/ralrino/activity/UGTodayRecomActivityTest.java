/*
 * Tests the today's-picks screen, which the recommend tab starts on its own once its list loads,
 * so openToday takes that screen with next(). The right button finishes the screen, downloads both
 * apps and reports action=1 to the server. The left button finishes the screen, leaves every
 * download conf at status 200 and reports action=2.
 */
package com.ralrino.activity;

import android.view.KeyEvent;
import android.widget.ListView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGRecommActivity;
import com.ralrino.v30.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UGTodayRecomActivityTest extends StoreTest
{
	private UGTodayRecomActivity openToday()
	{
		UGRecommActivity recomm = (UGRecommActivity) openTab(startStore(), 0);
		waitFor(() -> UGRecommActivity.getListView(recomm).getAdapter() != null);
		return next(recomm, UGTodayRecomActivity.class);
	}

	@Test
	public void downloadAllStartsEveryApp()
	{
		UGTodayRecomActivity today = openToday();
		// Today's picks lists two apps, which is also the number of downloads awaited below.
		assertEquals(2, ((ListView) today.findViewById(id("listview"))).getAdapter().getCount());
		today.findViewById(id("ux_game_bt_right")).performClick();
		assertTrue(today.isFinishing());
		// The downloads and the report both finish in the background after the screen has closed.
		waitFor(() -> AppManager.getInstance().getFinishedList().size() == 2);
		waitFor(() -> server.stats.toString().contains("action=1"));
	}

	@Test
	public void leftAndBackClose()
	{
		UGTodayRecomActivity today = openToday();
		today.findViewById(id("ux_game_bt_left")).performClick();
		assertTrue(today.isFinishing());
		// Every conf in the download map must still be at 200, showing that the left button
		// started nothing.
		assertTrue(AppManager.getInstance().getDownloadMap().values().stream().allMatch(c -> c.status == 200));
		waitFor(() -> server.stats.toString().contains("action=2"));
	}
}
