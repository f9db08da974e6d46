/*
 * Checks two broadcasts the main screen reacts to: the gone action hides its loading picture, and
 * the wap action, sent with a link and a title, starts UGWapActivity carrying that link.
 */
package com.ralrino.activity.tab;

import android.content.Intent;
import android.view.View;

import com.ralrino.StoreTest;
import com.ralrino.activity.UGWapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UGMainActivityTest extends StoreTest
{
	@Test
	public void broadcastsHideTheLoadingPictureAndOpenAWapPage()
	{
		UGMainActivity main = startStore();
		View loading = UGMainActivity.getLoadingImage(main);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The hide is polled for rather than asserted at once.
		main.sendBroadcast(new Intent("com.ralrino.sample.appshop.gone"));
		waitFor(() -> loading.getVisibility() == View.GONE);

		Intent wap = new Intent("com.ralrino.gameSDK.action.main.wap");
		wap.putExtra("waplink", server.url() + "home/act.do?id=1");
		wap.putExtra("waptitle", "活动");
		main.sendBroadcast(wap);
		waitFor(() -> true);
		UGWapActivity page = next(main, UGWapActivity.class);
		assertEquals(server.url() + "home/act.do?id=1", page.getIntent().getStringExtra("waplink"));
	}
}
