/*
 * Helpers for Robolectric shop tests. startServer starts JZADShopServer and points
 * CommentConfig.serverUrl at it, so the shop's later requests go there. waitFor drives the main
 * looper in 100 ms steps until a condition holds, and openFirstListDetail uses it to wait for the
 * first tab's list before tapping it.
 */
package com.jalmetix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentConfig;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the webshop stand-in server for a test and runs the main looper until a condition holds
 * (a minute at most).
 */
public class ShopTestSupport
{
	public static JZADShopServer startServer() throws Exception
	{
		JZADShopServer server = JZADShopServer.start();
		CommentConfig.serverUrl = server.url();
		return server;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Real time bounds the loop to 60 seconds. Each pass advances looper time by 100 ms, then
		// sleeps 20 ms so that background threads can post their results.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Opens the shop and taps the first list row of its first tab: the detail it starts. */
	public static Intent openFirstListDetail(org.robolectric.android.controller.ActivityController<JZADTabActivity> shop) throws Exception
	{
		TabHost host = JZADTabActivity.getTabHost(shop.get());
		// Waits until three tabs exist and the list container holds exactly one child, the
		// ListView.
		waitFor(() -> host.getTabWidget().getTabCount() == 3 && find(host.getCurrentView(), "jzad_30_tab_content_list_listview_layout") != null
				&& ((ViewGroup) find(host.getCurrentView(), "jzad_30_tab_content_list_listview_layout")).getChildCount() == 1);
		ListView list = (ListView) ((ViewGroup) find(host.getCurrentView(), "jzad_30_tab_content_list_listview_layout")).getChildAt(0);
		// Position getHeaderViewsCount() is the first row after any headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// Returns the next intent the activity started, or null if the click started none.
		return shadowOf(shop.get()).getNextStartedActivity();
	}

	/** The view of the given id name under root. */
	public static View find(View root, String name)
	{
		return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
	}
}
