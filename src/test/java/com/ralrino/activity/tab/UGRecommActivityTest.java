/*
 * Checks the recommend tab (tab 0): its banner flow and dot indicator, the today's-picks activity
 * it starts with the fetched ads, and the load-more footer that pages a 12-app list five at a
 * time. It also checks the error text shown for a busy server and for no network. openRecomm
 * starts the store afresh on each call, so the second test can open the tab twice under different
 * conditions.
 */
package com.ralrino.activity.tab;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.UGTodayRecomActivity;
import com.ralrino.view.UGCircleFlowIndicator;
import com.ralrino.view.UGMyViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGRecommActivityTest extends StoreTest
{
	private UGRecommActivity openRecomm()
	{
		UGMainActivity main = startStore();
		return (UGRecommActivity) openTab(main, 0);
	}

	@Test
	public void showsBannersTodayListAndPagesTheAppList()
	{
		UGRecommActivity recomm = openRecomm();
		ListView list = UGRecommActivity.getListView(recomm);
		waitFor(() -> list.getAdapter() != null);

		UGMyViewFlow flow = (UGMyViewFlow) recomm.findViewById(id("ux_game_tab_content_recom_page_flow"));
		// There are three banners. Selecting the third one in the flow moves the indicator's
		// current dot to index 2.
		assertEquals(3, flow.getCount());
		UGCircleFlowIndicator dots = (UGCircleFlowIndicator) recomm.findViewById(
				id("ux_game_tab_content_recom_group_view"));
		flow.setSelection(2);
		assertEquals(2, dots.getCurrent());

		Intent today = shadowOf(recomm).getNextStartedActivity();
		assertEquals(UGTodayRecomActivity.class.getName(), today.getComponent().getClassName());
		// The today's-picks intent carries its two ads as a serializable list under ResponseADs.
		assertEquals(2, ((List) today.getSerializableExtra("ResponseADs")).size());

		// 12 apps, 5 a page: the footer loads pages 2 and 3, then goes
		Button more = UGRecommActivity.getLoadMoreButton(recomm);
		more.performClick();
		// After the first click, 5 + 5 = 10 of the 12 apps are loaded.
		waitFor(() -> UGRecommActivity.getLoadedCount(recomm) == 10);
		assertEquals(12, UGRecommActivity.getTotalCount(recomm));
		// The second click is sent only after the load state is back at 1.
		waitFor(() -> UGRecommActivity.getLoadState(recomm) == 1);
		more.performClick();
		waitFor(() -> UGRecommActivity.getLoadedCount(recomm) == 12);
		// The list has 13 rows: the banner header plus 12 apps. The footer is gone once all 12 are
		// loaded, and the inner adapter holds only the 12 apps.
		assertEquals(1 + 12, list.getAdapter().getCount());
		assertEquals(12, UGRecommActivity.getRecomAdapter(recomm).getCount());
	}

	@Test
	public void busyServerAndNoNetworkAreShown()
	{
		// The flag is set before the tab opens, so the tab's first request already meets a busy
		// server.
		server.busy = true;
		UGRecommActivity recomm = openRecomm();
		TextView info = UGRecommActivity.getInfoText(recomm);
		waitFor(() -> info.getText().toString().contains("服务器网络繁忙"));

		// With no active network the tab reports no connection; the tab is opened again after this
		// change.
		shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		UGRecommActivity offline = openRecomm();
		TextView offlineInfo = UGRecommActivity.getInfoText(offline);
		waitFor(() -> offlineInfo.getText().toString().contains("网络未连接"));
		assertEquals(View.VISIBLE, offlineInfo.getVisibility());
		// Clicking the offline text opens the system wireless settings.
		offlineInfo.performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity()
				.getAction());
	}
}
