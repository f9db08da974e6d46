/*
 * Drives the comment screens through Robolectric against the stub server. The detail screen's
 * load-more button opens JZADCommentActivity in comment mode, which pages the list, and its
 * comment button opens the same activity in reComment mode as a write form. Steps depend on each
 * other in order: the list restarts from what the post stored, and a fresh list later sees the
 * same comment from the server. The second test sets the primary info itself, opens the form alone
 * and checks that an empty text is refused without any request.
 */
package com.jalmetix.webshop.views;

import static com.jalmetix.ShopTestSupport.find;
import static com.jalmetix.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.RealTabHostShadow;
import com.jalmetix.ShopTestSupport;
import com.jalmetix.common.CApplication;
import com.jalmetix.stub.JZADShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class})
public class JZADCommentActivityTest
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

	private static int rows(View root)
	{
		ListView list = (ListView) find(root, "jzad_30_comment_list");
		// Counts adapter items less footers, so the load-more footer is not counted; an unset
		// adapter counts as zero, so waits can poll before loading ends. Example: four comments
		// and one footer give 5 - 1 = 4.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void detailsMoreCommentsPagesTheListAndANewCommentIsStoredAndShown() throws Exception
	{
		// openFirstListDetail runs the tab screen and returns the intent its first list entry
		// would start; the detail activity is then built from that intent.
		Intent detailIntent = ShopTestSupport.openFirstListDetail(Robolectric.buildActivity(JZADTabActivity.class).setup());
		JZADDetailActivity detail = Robolectric.buildActivity(JZADDetailActivity.class, detailIntent).setup().get();
		View detailRoot = detail.getWindow().getDecorView();
		waitFor(() -> find(detailRoot, "jzad_30_loadmore_button") != null);
		find(detailRoot, "jzad_30_loadmore_button").performClick();
		// Robolectric records started activities without running them, so each next screen is
		// built here from the recorded intent.
		Intent listIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals("comment", listIntent.getStringExtra("mode"));

		ActivityController<JZADCommentActivity> listScreen = Robolectric.buildActivity(JZADCommentActivity.class, listIntent).setup();
		View root = listScreen.get().getWindow().getDecorView();
		waitFor(() -> rows(root) == 4);
		// The header reports five raters in total while only four rows show, which is why a
		// load-more footer is still present.
		assertEquals("总共有5人参加了评分", ((TextView) find(root, "jzad_30_comment_datasize")).getText().toString());
		assertEquals(1, ((ListView) find(root, "jzad_30_comment_list")).getFooterViewsCount());
		find(root, "jzad_30_loadmore_button").performClick();
		// The second page brings the fifth row; with all five shown the footer is removed.
		waitFor(() -> rows(root) == 5);
		assertEquals(0, ((ListView) find(root, "jzad_30_comment_list")).getFooterViewsCount());

		find(root, "jzad_30_comment_button").performClick();
		Intent writeIntent = shadowOf(listScreen.get()).getNextStartedActivity();
		assertEquals("reComment", writeIntent.getStringExtra("mode"));
		ActivityController<JZADCommentActivity> write = Robolectric.buildActivity(JZADCommentActivity.class, writeIntent).setup();
		View form = write.get().getWindow().getDecorView();
		((RatingBar) find(form, "jzad_30_recomment_star")).setRating(4);
		((EditText) find(form, "jzad_30_recomment_content")).setText("下载很快，好用");
		find(form, "jzad_30_recomment_submit").performClick();
		// The form finishes itself after the post, and exactly one comment request must have
		// reached the server.
		waitFor(() -> write.get().isFinishing());
		assertEquals(1, Collections.frequency(server.requests, "comment"));
		// the detail's app keeps its own name
		assertEquals("天气通", CApplication.getInstance().getPrimaryInfo().getName());

		// Cycling the list through pause, stop, restart, start and resume makes it redraw. Its
		// counts are checked right away with no wait: the new comment adds a sixth row and the
		// total becomes six.
		listScreen.pause().stop().restart().start().resume();
		assertEquals(6, rows(root));
		assertEquals("总共有6人参加了评分", ((TextView) find(root, "jzad_30_comment_datasize")).getText().toString());

		// the server stored it: a fresh list of another run shows it first
		Intent fresh = new Intent(listIntent);
		// Clearing CommentConfig.loadedKeys lets the new screen ask the server again. The wait
		// expects a third comments request: two pages earlier, then this one.
		com.jalmetix.v200.CommentConfig.loadedKeys.clear();
		View again = Robolectric.buildActivity(JZADCommentActivity.class, fresh).setup().get().getWindow().getDecorView();
		waitFor(() -> Collections.frequency(server.requests, "comments") == 3 && rows(again) == 4);
		ListView newList = (ListView) find(again, "jzad_30_comment_list");
		// The first row's view is built from the adapter directly and must hold the text posted
		// above, so the server returns the newest comment first.
		assertTrue(((TextView) find(newList.getAdapter().getView(0, null, newList), "jzad_30_comment_item_content")).getText().toString().equals("下载很快，好用"));
	}

	@Test
	public void theFormRefusesAnEmptyComment() throws Exception
	{
		// With no detail screen open, the primary info is set by hand to an app with adId 101
		// before the form opens alone in reComment mode.
		CApplication.getInstance().setPrimaryInfo(new com.jalmetix.v200.CommentInfo(new org.json.JSONObject().put("adId", "101").put("name", "天气通")));
		ActivityController<JZADCommentActivity> write = Robolectric.buildActivity(JZADCommentActivity.class,
				new Intent().putExtra("mode", "reComment")).setup();
		View form = write.get().getWindow().getDecorView();
		((RatingBar) find(form, "jzad_30_recomment_star")).setRating(3);
		find(form, "jzad_30_recomment_submit").performClick();
		// The condition holds at once, so this call serves only for whatever waiting waitFor does
		// around its check before the assertions below.
		waitFor(() -> true);
		TextView fail = (TextView) find(form, "jzad_30_recomment_fail_text");
		// A rating alone is not enough: with no text the fail label shows the fill-in message, the
		// form stays open and no comment request is sent.
		assertEquals(View.VISIBLE, fail.getVisibility());
		assertEquals("请填写评论内容", fail.getText().toString());
		assertFalse(write.get().isFinishing());
		assertEquals(0, Collections.frequency(server.requests, "comment"));
	}
}
