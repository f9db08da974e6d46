package com.ralrino.view;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.activity.tab.UGRecommActivity;
import com.ralrino.api.RalriNoSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGDownStateButtonTest extends StoreTest
{
	@Test
	public void tappingDownloadFetchesTheApkAndTheLabelAndBadgeFollow()
	{
		RalriNoSDKApi.getInstance().start(app, "qd100", "u1", RalriNoSDKApi.START_TYPE_NORMAL);
		Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
		UGMainActivity main = Robolectric.buildActivity(UGMainActivity.class, started).setup().get();
		UGRecommActivity recomm = (UGRecommActivity) openTab(main, 0);
		ListView list = UGRecommActivity.getListView(recomm);
		waitFor(() -> list.getAdapter() != null);

		ListAdapter adapter = UGRecommActivity.getRecomAdapter(recomm);
		UGDownStateButton button = (UGDownStateButton) adapter.getView(0, null, list).findViewById(
				id("ux_game_item_down"));
		assertEquals("下载", button.getText().toString());
		button.performClick();
		waitFor(() -> button.getConf().status == 205);
		assertEquals("安装", button.getText().toString());
		assertTrue(new File(app.getFilesDir(), "ug_download/yx001.apk").isFile());

		Button badge = UGMainActivity.getDownNumButton(main);
		assertEquals("1", badge.getText().toString());
		assertTrue(server.stats.stream().anyMatch(q -> q.contains("act=click") && q.contains("id=yx001")));
	}
}
