/*
 * Handles the "load more" button for either a comment list or a shop tab list, depending on which
 * constructor built it. The comment form passes the click to CommentListener.loadMore. The tab
 * form calls loadNextPage, which the retry and scroll listeners also call.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jalmetix.webshop.component.JZADComment;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * "加载更多": 在后台加载网店列表或评论的下一页。
 */
public class LoadMoreClickListener implements View.OnClickListener {
	private JZADTabActivity activity;
	private Button button;
	private ProgressBar bar;

	private JZADComment comment;

	public LoadMoreClickListener(JZADComment comment) {
		this.comment = comment;
	}

	public LoadMoreClickListener(JZADTabActivity activity, Button button, ProgressBar bar) {
		this.activity = activity;
		this.button = button;
		this.bar = bar;
	}

	public void onClick(View v) {
		if (comment != null) {
			CommentListener.loadMore(comment);
			return;
		}
		loadNextPage(activity, button, bar);
	}

	/**
	 * 没有加载中时，显示进度并开始加载下一页
	 */
	public static void loadNextPage(final JZADTabActivity activity, Button button, ProgressBar bar) {
		// Only load state 1 lets a load start, so repeated clicks or scroll triggers during a load
		// do nothing.
		if (JZADTabActivity.getLoadState(activity) != 1) {
			return;
		}
		// The state is set to 2 before the thread starts, so a second trigger arriving during the
		// load returns at the check above.
		JZADTabActivity.setLoadState(activity, 2);
		bar.setVisibility(View.VISIBLE);
		button.setText(JZADTabActivity.getResourceHelper(activity).getStringByName(activity, "jzad_30_loadData"));
		// Fetching runs on a new background thread so the UI thread is not blocked while the page
		// loads.
		new Thread() {
			@Override
			public void run() {
				JZADTabActivity.runLoadNextPage(activity);
			}
		}.start();
	}
}
