/*
 * Retries the next-page load for the tab currently shown. It looks up that tab's cached views by
 * the tab's id and passes its load-more button and progress bar to
 * LoadMoreClickListener.loadNextPage, which applies the same load-state guard as a normal click.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.HashMap;

/**
 * 下一页因无网络失败后，点击重试。
 */
public class LoadMoreRetryListener extends TabListener {
	public LoadMoreRetryListener(JZADTabActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		JZADMenuLinearLayout tab = (JZADMenuLinearLayout) JZADTabActivity.getTabHost(activity).getCurrentTabView();
		// The per-tab cache is a HashMap keyed by view names; it must already hold the button and
		// bar under these keys.
		HashMap cache = (HashMap) JZADTabActivity.getTabContentCache(activity).get(tab.getmId());
		LoadMoreClickListener.loadNextPage(activity, (Button) cache.get("tabContentLoadmoreButton"),
				(ProgressBar) cache.get("tabContentLoadmoreButtonBar"));
	}
}
