/*
 * Base click listener for the comment list that loads the next page on click. loadMore is also
 * called by CommentScrollListener.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 评论列表按钮的基类: 加载下一页。
 */
public class CommentListener implements View.OnClickListener {
	protected JZADComment comment;

	public CommentListener(JZADComment comment) {
		this.comment = comment;
	}

	public void onClick(View v) {
		loadMore(comment);
	}

	/**
	 * 没有加载中时，在后台取下一页
	 */
	public static void loadMore(final JZADComment comment) {
		// State 0 means idle. Setting 1 before the thread starts makes repeat taps and scroll
		// events return here until CommentHandler sets it back to 0.
		if (JZADComment.getLoadMoreState(comment) != 0) {
			return;
		}
		JZADComment.setLoadMoreState(comment, 1);
		JZADComment.getLoadMoreBar(comment).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				JZADComment.loadMorePage(comment);
			}
		}.start();
	}
}
