/*
 * Follows notices from the test server through the notice list, the detail screen and deletion.
 * AppNavigator.openLink turns the code "3001" into the intent that opens the list, and
 * KcCoreService.loadNotice fetches the notices in the background while a loading text is shown.
 * Opening a notice marks it read on the server and hides its unread marker. A long-press menu
 * deletes a notice both from the list and from the notices that KcCoreService keeps.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.service.KcCoreService;
import com.quadalor.stub.KcServer;
import com.quadalor.util.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KcNoticeMsgActivityTest {
	private KcServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * populateItems makes the ListView lay out its rows. getView with no convertView then builds a
	 * fresh row, so its views reflect the adapter's current data.
	 */
	private static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void noticesComeFromTheServerAndKeepTheirReadState() throws Exception {
		AppNavigator.openLink("3001", RuntimeEnvironment.getApplication());
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final KcNoticeMsgActivity act = Robolectric.buildActivity(KcNoticeMsgActivity.class, open).setup().get();
		KcCoreService.loadNotice(act);
		// Right after the call the loading text is still shown, because the fetch has not
		// finished.
		assertEquals(act.getString(R.string.message_loadingnotice),
				((TextView) act.findViewById(R.id.message_content)).getText().toString());
		// The server returns two notices.
		TestServers.waitUntil(() -> act.listView.getAdapter().getCount() == 2);
		// Loading the notices also starts KcShowMsg.
		assertEquals(KcShowMsg.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		View second = row(act.listView, 1);
		assertEquals("充值优惠", ((TextView) second.findViewById(R.id.message_title_textview)).getText().toString());
		second.findViewById(R.id.layout_enter_detail).performClick();
		Intent detail = shadowOf(act).getNextStartedActivity();
		// The second row carries push_id "1".
		assertEquals("1", detail.getStringExtra("push_id"));
		// The test waits until the server records the read, then idles the looper so the list
		// refresh runs.
		TestServers.waitUntil(() -> "1".equals(server.accounts.get(uid, "notice_read")));
		ShadowLooper.idleMainLooper();
		// Only the opened notice loses its unread marker, and row 0 keeps it.
		assertEquals(View.INVISIBLE, row(act.listView, 1).findViewById(R.id.message_img_left).getVisibility());
		assertEquals(View.VISIBLE, row(act.listView, 0).findViewById(R.id.message_img_left).getVisibility());

		// The detail screen is built from the same intent the row started.
		KcNoticeContentActivity content = Robolectric.buildActivity(KcNoticeContentActivity.class, detail).setup().get();
		assertEquals("本月充值50元送10元，详情请看充值说明。",
				((TextView) content.findViewById(R.id.favourableInfoView)).getText().toString());
		// The button hands the notice's link to another activity and closes the detail screen.
		content.findViewById(R.id.back1).performClick();
		assertEquals("https://www.example.com/kc/recharge.html",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(content.isFinishing());

		row(act.listView, 1).findViewById(R.id.message_title_layout).performLongClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the long-press menu deletes the notice.
		shadowOf(choose).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		// Deletion removes the notice from the list and from the stored notices, leaving one of
		// the two.
		assertEquals(1, act.listView.getAdapter().getCount());
		assertEquals(1, KcCoreService.readNotices(act).size());
	}
}
