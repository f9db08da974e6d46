/*
 * Taps the download button of the first recommend item and follows it to the end. The label
 * changes from 下载 to 安装 once the conf reaches status 205, and the APK is saved under ug_download
 * in the files dir. The main screen's badge then counts 1, and a click for yx001 is reported to
 * the server.
 */
package com.ralrino.view;

import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.activity.tab.UGRecommActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UGDownStateButtonTest extends StoreTest
{
	@Test
	public void tappingDownloadFetchesTheApkAndTheLabelAndBadgeFollow()
	{
		UGMainActivity main = startStore();
		UGRecommActivity recomm = (UGRecommActivity) openTab(main, 0);
		ListView list = UGRecommActivity.getListView(recomm);
		waitFor(() -> list.getAdapter() != null);

		ListAdapter adapter = UGRecommActivity.getRecomAdapter(recomm);
		// getView with a null convert view builds a fresh row, and the button found in it belongs
		// to the first app's conf.
		UGDownStateButton button = (UGDownStateButton) adapter.getView(0, null, list).findViewById(
				id("ux_game_item_down"));
		assertEquals("下载", button.getText().toString());
		button.performClick();
		// The download runs in the background, so the test polls its status before it reads the
		// label.
		waitFor(() -> button.getConf().status == 205);
		assertEquals("安装", button.getText().toString());
		assertTrue(new File(app.getFilesDir(), "ug_download/yx001.apk").isFile());

		Button badge = UGMainActivity.getDownNumButton(main);
		assertEquals("1", badge.getText().toString());
		assertTrue(server.stats.stream().anyMatch(q -> q.contains("act=click") && q.contains("id=yx001")));
	}
}
