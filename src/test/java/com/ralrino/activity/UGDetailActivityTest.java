/*
 * Tests the store's app detail screen, reached by tapping the first app on the recommend tab,
 * using the StoreServer's data. The first test covers the four pages: detail, gift, reviews and
 * hot. It checks screenshots loading on tap, the description toggle, tab switching, sharing with
 * its stats report, fetching and copying a gift code, the hot grid's next batch, the paged review
 * list and going back. The second test sets up Wi-Fi first, then expects screenshots without a tap
 * and a download running to status 205.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGRecommActivity;
import com.ralrino.v30.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGDetailActivityTest extends StoreTest
{
	/** the store's home, recommend tab, first app tapped */
	private UGDetailActivity openFirstApp()
	{
		// Tab index 0 is the recommend tab.
		UGRecommActivity recomm = (UGRecommActivity) openTab(startStore(), 0);
		ListView list = UGRecommActivity.getListView(recomm);
		// The list gets an adapter only once the server's answer arrives through the main looper.
		waitFor(() -> list.getAdapter() != null);
		// That intent is drained so that next() below sees the detail intent, not the picks.
		shadowOf(recomm).getNextStartedActivity(); // today's picks
		// The tap at position 1 must produce the intent that next() checks is for
		// UGDetailActivity.
		list.performItemClick(null, 1, 1);
		UGDetailActivity detail = next(recomm, UGDetailActivity.class);
		// The page list stays null until the detail data is loaded, so tests must wait for it
		// before reading pages.
		waitFor(() -> UGDetailActivity.getPageList(detail) != null);
		return detail;
	}

	private String text(Activity a, String name)
	{
		return ((TextView) a.findViewById(id(name))).getText().toString();
	}

	@Test
	public void detailPagesShareGiftHotAndReviews()
	{
		UGDetailActivity detail = openFirstApp();
		assertEquals("星际塔防", text(detail, "tv_title"));
		// Page 0 is the detail page; the gift, review and hot pages follow at 1, 2 and 3.
		View page = (View) UGDetailActivity.getPageList(detail).get(0);
		assertEquals("大小：4.2M", ((TextView) page.findViewById(id("tv_size"))).getText().toString());
		// act/gift, review and hot pages follow the detail page
		assertEquals(4, UGDetailActivity.getPageList(detail).size());

		// screenshots: on a plain connection a tap loads them (three), a tap on one opens it big
		page.findViewById(id("ux_game_imageUrls_text_layout")).performClick();
		GridView shots = UGDetailActivity.getImageUrlsGrid(detail);
		// Without Wi-Fi, the three screenshots load only after the tap on the layout above.
		assertEquals(3, shots.getAdapter().getCount());
		shots.performItemClick(null, 1, 1);
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(UGBigImageActivity.class.getName(), big.getComponent().getClassName());

		// the description toggles between short and full
		ToggleButton toggle = UGDetailActivity.getExtendsToggle(detail);
		// Checking the toggle shows the full text (content 2) and hides the short one (content 1).
		toggle.setChecked(true);
		assertEquals(View.VISIBLE, UGDetailActivity.getDetailContent2View(detail).getVisibility());
		assertEquals(View.GONE, UGDetailActivity.getDetailContent1View(detail).getVisibility());

		// a tab switches the page
		((TextView) detail.findViewById(id("ux_game_title_review"))).performClick();
		// The review tab selects index 2, the same index as the reviews page read further down.
		assertEquals(2, UGDetailActivity.getViewPager(detail).getCurrentItem());

		// share: the chooser with the text, and the report
		detail.findViewById(id("btn_share")).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and the shared text is read
		// from there.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Only the prefix is compared, because the sid value appended after it is not fixed.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"我在玩星际塔防，一起来：http://share.invalid/yx001?&sid="));
		// The share report is sent in the background, so the test waits until the server's stats
		// record act=share.
		waitFor(() -> server.stats.toString().contains("act=share"));

		// the gift: get a code, copy it
		Button get = UGDetailActivity.getGetCodeButton(detail);
		get.performClick();
		// The get button is hidden only after the code has arrived, which makes it the signal that
		// the gift request finished.
		waitFor(() -> get.getVisibility() == View.GONE);
		assertEquals("TD-7Q2K", UGDetailActivity.getGiftCodeView(detail).getText().toString());
		// The count shown after the code is fetched is 2.
		assertEquals("2", UGDetailActivity.getGiftNumView(detail).getText().toString());
		UGDetailActivity.getCopyCodeButton(detail).performClick();
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the same code on the clipboard as the primary clip's first item.
		assertEquals("TD-7Q2K", cm.getPrimaryClip().getItemAt(0).getText().toString());

		// 换一批: the next four hot apps
		View hot = (View) UGDetailActivity.getPageList(detail).get(3);
		GridView hotGrid = (GridView) hot.findViewById(id("gv_hot"));
		// The first hot app's id is kept, so that the wait below can tell when the new batch has
		// replaced the grid.
		String first = ((AdInfo) hotGrid.getAdapter().getItem(0)).getId();
		hot.findViewById(id("ux_game_review_change")).performClick();
		waitFor(() -> !first.equals(((AdInfo) hotGrid.getAdapter().getItem(0)).getId()));
		assertEquals(4, hotGrid.getAdapter().getCount());

		// reviews: three shown, "more" opens the paged list (6 reviews, 5 a page)
		View reviews = (View) UGDetailActivity.getPageList(detail).get(2);
		// The reviews page shows its "more" link while there are more reviews than it displays.
		assertEquals("更多评论>", ((TextView) reviews.findViewById(id("ux_game_reviewmore"))).getText()
				.toString());
		reviews.findViewById(id("ux_game_reviewmore")).performClick();
		ListView list = UGDetailActivity.getReviewListView(detail);
		// The first page holds 5 of the 6 reviews, and the load-more button fetches the sixth.
		waitFor(() -> UGDetailActivity.getReviewCount(detail) == 5);
		UGDetailActivity.getLoadMoreButton(detail).performClick();
		waitFor(() -> UGDetailActivity.getReviewCount(detail) == 6);
		assertEquals(6, list.getAdapter().getCount());
		// lay_back leaves the review list and returns to the detail view, which still shows the
		// same title.
		detail.findViewById(id("lay_back")).performClick();
		assertEquals("星际塔防", text(detail, "tv_title"));
	}

	@Test
	public void onWifiTheScreenshotsLoadAtOnceAndTheButtonDownloads()
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is set before the screen opens, so the screen sees it when it
		// loads.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		UGDetailActivity detail = openFirstApp();
		// On Wi-Fi the three screenshots are already there, with no tap needed.
		assertEquals(3, UGDetailActivity.getImageUrlsGrid(detail).getAdapter().getCount());
		// keys other than back (volume) are left to the system
		assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_VOLUME_UP)));
		detail.findViewById(id("ux_game_mBar")).performClick();
		// The download runs in the background, so the test polls the conf behind the progress bar
		// until its status is 205.
		waitFor(() -> UGDetailActivity.getProgressBar(detail).getConf().status == 205);
		assertEquals(100, UGDetailActivity.getProgressBar(detail).getProgress());
	}
}
