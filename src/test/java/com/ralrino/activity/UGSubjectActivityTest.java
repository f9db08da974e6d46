/*
 * Tests the three tiles on the store's recommend tab: ux_game_skip_back1 opens activities, back2
 * opens topics and back3 opens gifts. openRecomm opens the store on tab 0 and waits for its list.
 * It also drains the today's-picks intent so that next() sees the tile's intent. The topics test
 * walks the list into a topic, checks paging and switches dislike to like, with counts and the
 * "speical_like" preference following. The activities test pages the picture pager. The gifts test
 * opens an app's detail with the get-code button showing.
 */
package com.ralrino.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGRecommActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend tab's three tiles: activities (302), topics (303) and gifts (308). */
@RunWith(RobolectricTestRunner.class)
public class UGSubjectActivityTest extends StoreTest
{
	/**
	 * The field is set by openRecomm, so each test calls that method first.
	 */
	private UGRecommActivity recomm;

	private void openRecomm()
	{
		recomm = (UGRecommActivity) openTab(startStore(), 0);
		waitFor(() -> UGRecommActivity.getListView(recomm).getAdapter() != null);
		// The drain is needed because next() always takes the oldest recorded intent first.
		shadowOf(recomm).getNextStartedActivity(); // today's picks
	}

	private String text(android.app.Activity a, String name)
	{
		return ((TextView) a.findViewById(id(name))).getText().toString();
	}

	@Test
	public void topicsOpenATopicWhoseLikeIsStoredAndSent()
	{
		openRecomm();
		recomm.findViewById(id("ux_game_skip_back2")).performClick();
		UGSubjectActivity subjects = next(recomm, UGSubjectActivity.class);
		// The topic list is the first child of the screen's content view.
		ListView list = (ListView) ((android.view.ViewGroup) subjects.getContentView()).getChildAt(0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("专题", text(subjects, "tv_title"));
		// The server returns two topics.
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		UGSpeicalActivity topic = next(subjects, UGSpeicalActivity.class);
		// The like count appears only after the topic's data has loaded.
		waitFor(() -> text(topic, "ux_game_text_like").length() > 0);
		assertEquals("塔防精选", text(topic, "tv_title"));
		assertEquals("喜欢12", text(topic, "ux_game_text_like"));
		// header + 5 of 6 apps + the "more" footer; the footer loads the sixth
		ListView apps = (ListView) ((android.view.ViewGroup) topic.getContentView()).getChildAt(0);
		assertEquals(7, apps.getAdapter().getCount());
		UGSpeicalActivity.getLoadMoreButton(topic).performClick();
		waitFor(() -> UGSpeicalActivity.getItemCount(topic) == 6);
		// With all six apps loaded, the count is the header plus six, so the "more" footer is
		// gone.
		assertEquals(1 + 6, apps.getAdapter().getCount());

		topic.findViewById(id("ux_game_lay_dislike")).performClick();
		waitFor(() -> text(topic, "ux_game_text_dislike").equals("不喜欢4"));
		assertTrue(topic.findViewById(id("ux_game_img_dislike")).isSelected());
		// After a dislike, the topic's stored like_11 value is 0.
		assertEquals(0, app.getSharedPreferences("speical_like", Context.MODE_PRIVATE).getInt("like_11", -1));
		topic.findViewById(id("ux_game_lay_like")).performClick();
		waitFor(() -> text(topic, "ux_game_text_like").equals("喜欢13"));
		// The like undoes the dislike: likes go from 12 to 13, dislikes go from 4 back to 3, and
		// the stored value becomes 1.
		assertEquals("不喜欢3", text(topic, "ux_game_text_dislike"));
		assertEquals(1, app.getSharedPreferences("speical_like", Context.MODE_PRIVATE).getInt("like_11", -1));
	}

	@Test
	public void activitiesPageThroughTheirPictures()
	{
		openRecomm();
		recomm.findViewById(id("ux_game_skip_back1")).performClick();
		UGActActivity acts = next(recomm, UGActActivity.class);
		TextView pageInfo = (TextView) acts.findViewById(id("tv_pageInfo"));
		waitFor(() -> pageInfo.getText().length() > 0);
		// The page info reads "current/total" and starts at the first of two activities.
		assertEquals("1/2", pageInfo.getText().toString());
		assertEquals("开服冲级赛", text(acts, "tv_title"));
		ViewPager pager = (ViewPager) acts.findViewById(id("viewpager"));
		pager.setCurrentItem(1);
		// Changing the pager's page updates both the page info and the title.
		assertEquals("2/2", pageInfo.getText().toString());
		assertEquals("周末双倍经验", text(acts, "tv_title"));
		((View) pager.getChildAt(1)).performClick();
		// Tapping a picture opens UGWapActivity with a waplink built from the server url and that
		// activity's id.
		UGWapActivity page = next(acts, UGWapActivity.class);
		assertEquals(server.url() + "home/act.do?id=2", page.getIntent().getStringExtra("waplink"));
	}

	@Test
	public void giftsListTheAppsWithGiftsAndOpenTheirDetail()
	{
		openRecomm();
		recomm.findViewById(id("ux_game_skip_back3")).performClick();
		UGGiftActivity gifts = next(recomm, UGGiftActivity.class);
		assertEquals("礼包", text(gifts, "tv_title"));
		ListView list = (ListView) gifts.findViewById(id("ux_game_online_list"));
		// The gift list fills in the background, and only one app has a gift.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		UGDetailActivity detail = next(gifts, UGDetailActivity.class);
		waitFor(() -> UGDetailActivity.getPageList(detail) != null);
		// A detail screen opened from the gift list shows the get-code button.
		assertEquals(View.VISIBLE, UGDetailActivity.getGetCodeButton(detail).getVisibility());
	}
}
