/*
 * Tests the shop's tab screen against the stub server. Menus from the server become tabs, and the
 * first tab's list pages with a load-more footer. Other tabs load on their first selection only,
 * and the back key returns to the first tab. The helpers reach the list through the current tab's
 * listview layout, whose first child is the ListView once data is shown; before that they return
 * null or -1 so that waits can keep polling. Further tests cover the stored copy shown when the
 * server is stopped, the retry from the no-data text, and an install result that relabels a list
 * entry.
 */
package com.jalmetix.webshop.views;

import static com.jalmetix.ShopTestSupport.find;
import static com.jalmetix.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.RealTabHostShadow;
import com.jalmetix.ShopTestSupport;
import com.jalmetix.common.component.JZADProgressBar;
import com.jalmetix.stub.JZADShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class})
public class JZADTabActivityTest
{
	private JZADShopServer server;

	@Before
	public void startServer() throws Exception
	{
		server = ShopTestSupport.startServer();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	private static ListView list(TabHost host)
	{
		// No tabs means the menus have not arrived yet, and there is no current view to search.
		if (host.getTabWidget().getTabCount() == 0) {
			return null;
		}
		LinearLayout layout = (LinearLayout) find(host.getCurrentView(), "jzad_30_tab_content_list_listview_layout");
		// An empty layout means the list has not been added, which the callers treat as not
		// loaded.
		return layout.getChildCount() == 0 ? null : (ListView) layout.getChildAt(0);
	}

	/** List rows shown, without the header and the load-more footer. */
	private static int rows(TabHost host)
	{
		ListView list = list(host);
		return list == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String tabName(TabHost host, int i)
	{
		// The tab label is read from the tab view's own text field, not from the TabHost spec.
		return ((TextView) find(host.getTabWidget().getChildTabViewAt(i), "jzad_30_tab_widget_text")).getText().toString();
	}

	@Test
	public void shopBuildsMenusFromTheServerPagesListsAndLoadsOtherTabsOnFirstSelection() throws Exception
	{
		JZADTabActivity shop = Robolectric.buildActivity(JZADTabActivity.class).setup().get();
		// getTabHost is static and takes the activity.
		final TabHost host = JZADTabActivity.getTabHost(shop);
		// The wait needs both the three server tabs and the first page of four rows.
		waitFor(() -> host.getTabWidget().getTabCount() == 3 && rows(host) == 4);
		assertEquals("推荐", tabName(host, 0));
		assertEquals("软件", tabName(host, 2));
		ListView list = list(host);
		assertEquals(1, list.getFooterViewsCount());
		// two banners: two page dots
		assertEquals(2, ((LinearLayout) find(host.getCurrentView(), "jzad_30_tab_content_recom_ViewGroup")).getChildCount());

		((Button) find(host.getCurrentView(), "jzad_30_loadmore_button")).performClick();
		// Load more adds three rows, 4 + 3 = 7, and the footer is then removed, so this list has
		// no further page.
		waitFor(() -> rows(host) == 7);
		assertEquals(0, list(host).getFooterViewsCount());

		// The menu count is taken before switching, so only requests caused by the switch are
		// compared.
		int menuRequests = count("menu");
		host.setCurrentTab(1);
		waitFor(() -> rows(host) == 3);
		// Selecting tab 1 for the first time costs one more menu request and shows three rows.
		assertEquals(menuRequests + 1, count("menu"));
		// five header apps, four a page: two dots
		assertEquals(2, ((LinearLayout) find(host.getCurrentView(), "jzad_30_tab_content_recom_ViewGroup")).getChildCount());

		// Going away and back to tab 1 must not cause another request; the always-true wait only
		// gives pending work its turn before the count is checked.
		host.setCurrentTab(0);
		host.setCurrentTab(1);
		ShopTestSupport.waitFor(() -> true);
		assertEquals(menuRequests + 1, count("menu"));

		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from tab 1 switches to tab 0.
		assertEquals(0, host.getCurrentTab());
		// other keys keep their default handling (the volume keys reach the window)
		assertFalse(shop.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	// Counts exact matches of a path among the requests the stub recorded, duplicates included.
	private int count(String path)
	{
		int n = 0;
		for (String p : server.requests) {
			if (p.equals(path)) n++;
		}
		return n;
	}

	@Test
	public void shopShowsTheStoredCopyWhenTheServerIsGoneAndRetriesFromNoData() throws Exception
	{
		ActivityController<JZADTabActivity> first = Robolectric.buildActivity(JZADTabActivity.class).setup();
		// The first run stores what it loaded. After it is destroyed and the server is stopped, a
		// second run must show the same three tabs and four rows from that stored copy.
		waitFor(() -> rows(JZADTabActivity.getTabHost(first.get())) == 4);
		first.pause().stop().destroy();
		server.stop();

		JZADTabActivity again = Robolectric.buildActivity(JZADTabActivity.class).setup().get();
		TabHost host = JZADTabActivity.getTabHost(again);
		waitFor(() -> host.getTabWidget().getTabCount() == 3 && rows(host) == 4);

		// nothing stored for this tab, no server: the no-data text, and a tap retries
		host.setCurrentTab(2);
		TextView noData = (TextView) find(host.getCurrentView(), "jzad_30_nodata");
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据，点击重新加载", noData.getText().toString());
		// A fresh server is started before the tap, so the retry reaches it and tab 2 then shows
		// two rows. Assigning the field lets the @After step stop this new server.
		server = ShopTestSupport.startServer();
		host.getCurrentView().performClick();
		waitFor(() -> rows(host) == 2);
	}

	@Test
	public void installResultTurnsTheListEntryToOpen() throws Exception
	{
		JZADTabActivity shop = Robolectric.buildActivity(JZADTabActivity.class).setup().get();
		TabHost host = JZADTabActivity.getTabHost(shop);
		waitFor(() -> rows(host) == 4);
		ListView list = list(host);
		// The first data row sits after the header views, so its position is the header count;
		// getView builds it without a layout pass.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		JZADProgressBar bar = (JZADProgressBar) find(row, "jzad_30_list_item_bar");
		assertEquals("下载", bar.getText_label());
		bar.performClick();
		ShadowActivity shadow = shadowOf(shop);
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
		// A list install uses a request code ending in 0, whereas the detail screen's ends in 1.
		assertTrue(String.valueOf(install.requestCode).endsWith("0"));

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.demo.weather";
		// com.demo.weather is marked installed before the result is handed to the activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		shadow.receiveResult(install.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> true);
		// The list is looked up again in case the screen replaced it after the result; the rebuilt
		// row must read 打开 instead of 下载.
		ListView reloaded = list(host);
		View again = reloaded.getAdapter().getView(reloaded.getHeaderViewsCount(), null, reloaded);
		assertEquals("打开", ((JZADProgressBar) find(again, "jzad_30_list_item_bar")).getText_label());
	}
}
