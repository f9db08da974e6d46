/*
 * Tests the store's "my downloads" screen, opened from the home's lay_down_info. The first test
 * finishes one download before opening the screen. It then checks the user block, the three row
 * counts, opening a row's list with back returning to the summary, and a banner opening a
 * single-image gallery. The second test makes a download fail by pointing its apkUrl at a path the
 * server doesn't serve. It expects the failed download under the downloading row with a resume
 * button, then restores the url and resumes the download to status 205.
 */
package com.ralrino.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.v30.AdInfo;
import com.ralrino.v30.AppManager;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.DownloadConf;
import com.ralrino.view.UGGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class UGDownManagerActivityTest extends StoreTest
{
	private String text(android.app.Activity a, String name)
	{
		return ((TextView) a.findViewById(id(name))).getText().toString();
	}

	@Test
	public void userBlockRowsListsAndBanners()
	{
		UGMainActivity main = startStore();
		// The download is started straight from AppManager, whose shared instance the screen reads
		// for its counts.
		AppManager.getInstance().start(AppManager.getInstance().getConf(
				new DataRequester(app).findApp("yx004")));
		// The wait must finish before the screen opens, or the finished count would not yet
		// include this download.
		waitFor(() -> AppManager.getInstance().getFinishedList().size() == 1);

		main.findViewById(id("lay_down_info")).performClick();
		UGDownManagerActivity downs = next(main, UGDownManagerActivity.class);
		// The user block is filled from a server reply, so the name is empty until that reply is
		// handled.
		waitFor(() -> text(downs, "ux_game_username").length() > 0);
		assertEquals("玩家一号 (u1)", text(downs, "ux_game_username"));
		assertEquals("128", text(downs, "ux_game_table_all"));
		assertEquals("7", text(downs, "ux_game_table_week"));
		assertEquals("已下载(1)", text(downs, "ux_game_finshdown_num"));
		assertEquals("可更新(0)", text(downs, "ux_game_update_num"));
		assertEquals("下载中(0)", text(downs, "ux_game_downing_num"));

		// a row opens its list; back returns to the summary
		downs.findViewById(id("ux_game_finshdown")).performClick();
		assertEquals("已下载", text(downs, "tv_title"));
		// After a row is opened, its list is the first child of the screen's content view.
		ListView list = (ListView) ((android.view.ViewGroup) downs.getContentView()).getChildAt(0);
		assertEquals("极速赛车", ((com.ralrino.v30.AdInfo) list.getAdapter().getItem(0)).getTitle());
		// With a list showing, back returns to the summary, whose title is 我的下载, instead of
		// leaving the screen.
		downs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("我的下载", text(downs, "tv_title"));

		// a banner opens the big image
		ImageView banner = (ImageView) downs.findViewById(id("ux_game_mvone"));
		banner.performClick();
		UGBigImageActivity big = next(downs, UGBigImageActivity.class);
		UGGallery gallery = (UGGallery) big.findViewById(id("ux_game_tab_content_recom_GuidePages"));
		// The gallery holds one image, and with one page the dot group is GONE.
		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals(View.GONE, big.findViewById(id("ux_game_tab_content_recom_ViewGroup")).getVisibility());
	}

	/** A download that failed is listed under 下载中, where 继续 resumes it. */
	@Test
	public void failedDownloadIsListedUnderDownloadingAndResumes()
	{
		UGMainActivity main = startStore();
		AdInfo ad = new DataRequester(app).findApp("yx010");
		// The real url is kept so that the resume below can point back at it.
		String apkUrl = ad.getApkUrl();
		// Changing the AdInfo before getConf means the conf's download uses apk/missing.apk, and
		// the test waits for that download to set conf.failed.
		ad.set("apkUrl", server.url() + "apk/missing.apk");
		DownloadConf conf = AppManager.getInstance().getConf(ad);
		// The conf is shared with AppManager, so the waits read the same status and failed flags
		// that its download updates.
		AppManager.getInstance().start(conf);
		waitFor(() -> conf.failed);

		main.findViewById(id("lay_down_info")).performClick();
		UGDownManagerActivity downs = next(main, UGDownManagerActivity.class);
		assertEquals("下载中(1)", text(downs, "ux_game_downing_num"));
		downs.findViewById(id("ux_game_downing")).performClick();
		ListView list = (ListView) ((android.view.ViewGroup) downs.getContentView()).getChildAt(0);
		assertEquals(ad.getTitle(), ((AdInfo) list.getAdapter().getItem(0)).getTitle());
		// getView builds the row so that its button can be reached; a failed download shows 继续
		// there.
		TextView button = (TextView) list.getAdapter().getView(0, null, list).findViewById(id("ux_game_item_down"));
		assertEquals("继续", button.getText().toString());
		// The url is restored before the click, so the resumed download fetches a real file and
		// reaches 205.
		ad.set("apkUrl", apkUrl);
		button.performClick();
		waitFor(() -> conf.status == 205);
	}
}
