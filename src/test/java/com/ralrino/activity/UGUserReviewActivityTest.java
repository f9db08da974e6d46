/*
 * Drives a review from start to finish under Robolectric. A click on a recommend-tab item opens
 * the detail screen, and the second page of that screen holds the reviews block. Its write link
 * starts UGUserReviewActivity for a result; the test builds that activity by hand from the
 * captured intent and then feeds its result back into the detail screen. Each step needs the one
 * before it, because the captured intents are the only link between the activities.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGRecommActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGUserReviewActivityTest extends StoreTest
{
	@Test
	public void writtenReviewIsStoredAndShownFirstInTheDetail()
	{
		UGRecommActivity recomm = (UGRecommActivity) openTab(startStore(), 0);
		ListView list = UGRecommActivity.getListView(recomm);
		waitFor(() -> list.getAdapter() != null);
		// This entry is taken off the shadow queue first, so the started activity read next is the
		// one the item click starts.
		shadowOf(recomm).getNextStartedActivity(); // today's picks
		list.performItemClick(null, 2, 2); // 水果连连看, no reviews yet
		UGDetailActivity detail = next(recomm, UGDetailActivity.class);
		waitFor(() -> UGDetailActivity.getPageList(detail) != null);
		// Index 1 of the detail's page list is the reviews page, and every id lookup below
		// searches inside it.
		View reviews = (View) UGDetailActivity.getPageList(detail).get(1);
		TextView more = (TextView) reviews.findViewById(id("ux_game_reviewmore"));
		assertEquals("我要评论>", more.getText().toString());

		more.performClick();
		// The link starts the writer for a result, so its intent comes from the for-result queue.
		// That same intent builds the writer and later carries the result back.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("yx002", asked.intent.getStringExtra("adid"));
		UGUserReviewActivity write = Robolectric.buildActivity(UGUserReviewActivity.class, asked.intent)
				.setup().get();
		RatingBar stars = (RatingBar) write.findViewById(id("ux_game_userstar"));
		TextView label = (TextView) write.findViewById(id("ux_game_review"));
		Button send = (Button) write.findViewById(id("sendup"));
		stars.setRating(3);
		assertEquals("推荐", label.getText().toString());

		// rating 0 is refused
		stars.setRating(0);
		// At zero stars the send button is disabled, and a click on it still leaves the writer
		// open.
		assertFalse(send.isEnabled());
		send.performClick();
		assertFalse(write.isFinishing());

		// Four stars with non-empty text make a review that can be sent. The writer may not finish
		// at once, so the test polls for it.
		stars.setRating(4);
		((EditText) write.findViewById(id("ux_game_edit"))).setText("好玩");
		send.performClick();
		waitFor(write::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		Intent result = shadowOf(write).getResultIntent();
		// The returned AdInfo has a rating count of "1", which shows this review was the first for
		// the app.
		assertEquals("1", ((com.ralrino.v30.AdInfo) result.getSerializableExtra("review")).getRatingCount());

		// The result is delivered with the original request intent, so the detail screen refreshes
		// the same reviews view held above.
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, result);
		assertEquals("好玩", ((TextView) reviews.findViewById(id("ux_game_review1")).findViewById(
				id("ux_game_review_content"))).getText().toString());
		// One review rated 4 means 1 of 1 raters, so the share in tv_review_text4 reads 100%.
		assertEquals("1人评分", ((TextView) reviews.findViewById(id("tv_review_num"))).getText().toString());
		assertEquals("100%", ((TextView) reviews.findViewById(id("tv_review_text4"))).getText().toString());
	}
}
