/*
 * Checks the pager tabs built on UGNavBaseActivity: ranking (tab 1) with four pages and daren (tab
 * 2) with two. Each page is a NavPage whose view holds a list that is loaded from the server by
 * the page's code. The strip of tab views switches the pager, and a moretotab broadcast picks a
 * ranking page by its code.
 */
package com.ralrino.activity.tab;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.api.RalriNoSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGRankingActivityTest extends StoreTest
{
	/**
	 * Looks up the list afresh on every call, so it can sit inside a waitFor condition that polls
	 * until the page has loaded.
	 */
	private ListView pageList(com.ralrino.activity.base.UGNavBaseActivity nav, int index)
	{
		View page = ((com.ralrino.v30.NavPage) com.ralrino.activity.base.UGNavBaseActivity.getPages(nav)
				.get(index)).getView();
		return (ListView) page.findViewById(id("ux_game_online_list"));
	}

	@Test
	public void rankingPagesLoadTheirListsByCodeAndTheStripSwitchesPages()
	{
		UGMainActivity main = startStore();
		UGRankingActivity ranking = (UGRankingActivity) openTab(main, 1);
		assertEquals("排行", ((TextView) main.findViewById(id("tv_title"))).getText().toString());
		ViewPager pager = (ViewPager) ranking.findViewById(id("nav_pager"));
		assertEquals(4, pager.getAdapter().getCount());
		// 最新 (103) has 7 apps, 5 a page: its end is in sight, so page 2 follows; 网游 (105) has 2
		waitFor(() -> pageList(ranking, 0).getAdapter().getCount() == 7
				&& pageList(ranking, 2).getAdapter().getCount() == 2);
		// Besides the two pages counted above, a request carrying code=101 must also appear in the
		// server's log.
		waitFor(() -> server.stats.toString().contains("code=101"));

		LinearLayout strip = (LinearLayout) ranking.findViewById(id("nav_lay_tab"));
		// Clicking the third strip child both moves the pager and marks that child as selected.
		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(strip.getChildAt(2).isSelected());

		// the home's "moretotab" broadcast picks a ranking page by its code
		Intent toTab = new Intent("com.ralrino.sample.appshop.moretotab");
		// Code 104 selects pager index 1. The switch arrives through a broadcast, so it is waited
		// for.
		toTab.putExtra("code", "104");
		main.sendBroadcast(toTab);
		waitFor(() -> pager.getCurrentItem() == 1);
	}

	@Test
	public void darenPagesLoadTheirLists()
	{
		UGMainActivity main = startStore();
		UGDarenActivity daren = (UGDarenActivity) openTab(main, 2);
		ViewPager pager = (ViewPager) daren.findViewById(id("nav_pager"));
		assertEquals(2, pager.getAdapter().getCount());
		// 大家推荐 (107) has 3 apps, 达人榜 (108) 4
		waitFor(() -> pageList(daren, 0).getAdapter().getCount() == 3
				&& pageList(daren, 1).getAdapter().getCount() == 4);
	}
}
