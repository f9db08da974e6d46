/*
 * Runs after a next page arrives and appends it to the current tab's list. It reads the page
 * result from the activity, attaches local download states, adds the items to the tab's cached
 * adapter and advances the cached shown count. It then hides the progress bar, resets the button
 * text, and removes the footer once the shown count reaches the cached total.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 下一页加到列表后面；全部显示后去掉"加载更多"。
 */
public class LoadMoreSuccessTask implements Runnable {
	private JZADTabActivity activity;

	public LoadMoreSuccessTask(JZADTabActivity activity) {
		this.activity = activity;
	}

	public void run() {
		JZADMenuLinearLayout tab = (JZADMenuLinearLayout) JZADTabActivity.getTabHost(activity).getCurrentTabView();
		HashMap cache = (HashMap) JZADTabActivity.getTabContentCache(activity).get(tab.getmId());
		// Nothing is appended when the current tab has no cached list adapter.
		if (cache == null || cache.get("tabContentBaseAdapter") == null) {
			return;
		}
		List<CommentInfo> items = JZADTabActivity.getPageResult(activity).getListItems();
		List more = JZADTabActivity.getResourceHelper(activity).filterListItems(activity, items, tab.getmId());
		((TabListAdapter) cache.get("tabContentBaseAdapter")).addItems(more);
		// E.g. 20 already shown plus 10 new gives 30, which is stored back under getSize.
		int shown = ((Integer) cache.get("getSize")).intValue() + more.size();
		cache.put("getSize", shown);
		Button button = (Button) cache.get("tabContentLoadmoreButton");
		((ProgressBar) cache.get("tabContentLoadmoreButtonBar")).setVisibility(View.GONE);
		button.setText(JZADTabActivity.getResourceHelper(activity).getStringByName(activity, "jzad_30_nextData"));
		// With datasize 30 and 30 shown, the footer is removed, which also stops scroll-triggered
		// loads in LoadMoreScrollListener.
		if (shown >= ((Integer) cache.get("datasize")).intValue()) {
			((ListView) cache.get("tabContentListView")).removeFooterView((LinearLayout) cache.get("tabContentLoadmoreButtonLayout"));
		}
	}
}
