/*
 * Checks the forum tab (index 3), a UGWapActivity embedded in the main screen, and the standalone
 * UGWapActivity that the tab also launches with toHomeTab set. The launched page builds its URL
 * from the server base plus query fields that end with the user name. It shows a tip until the
 * WebViewClient reports the page finished, returns the main screen to tab 0 after a delay and
 * closes on Back.
 */
package com.ralrino.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGWapActivityTest extends StoreTest
{
	@Test
	public void forumTabOpensTheForumPageAndTheHomeReturnsToTabZero()
	{
		UGMainActivity main = startStore();
		// the tab's own page hides its title bar and still loads
		UGWapActivity tab = (UGWapActivity) openTab(main, 3);
		// The embedded page only has to load something from the test server. String.valueOf keeps
		// the failure message readable if the URL is null.
		String page = shadowOf(UGWapActivity.getWebView(tab)).getLastLoadedUrl();
		assertTrue(String.valueOf(page), page != null && page.startsWith(server.url()));
		assertEquals("论坛", ((TextView) main.findViewById(id("tv_title"))).getText().toString());

		// Opening the tab also starts a separate forum activity, and its intent is captured here
		// so the activity can be built by hand.
		Intent forum = shadowOf(main).getNextStartedActivity();
		assertTrue(forum.getBooleanExtra("toHomeTab", false));
		UGWapActivity wap = Robolectric.buildActivity(UGWapActivity.class, forum).setup().get();
		assertEquals("论坛", ((TextView) wap.findViewById(id("tv_title"))).getText().toString());
		WebView web = UGWapActivity.getWebView(wap);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "home/index.do?&imei="));
		assertTrue(url, url.endsWith("&username=u1&fromtype=1"));

		TextView tip = UGWapActivity.getTipView(wap);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// Robolectric's WebView loads nothing, so the test calls the finish callback itself to
		// make the tip hide.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, tip.getVisibility());

		// Advancing the paused main looper by 1.6 s runs the delayed switch of the main screen
		// back to tab 0.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(0, main.getTabHost().getCurrentTab());

		// A single ACTION_UP Back event is enough to finish the page.
		wap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(wap.isFinishing());
	}
}
