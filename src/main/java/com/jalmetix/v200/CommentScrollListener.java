/*
 * Loads the next comment page when scrolling stops at the bottom of the list.
 */
package com.jalmetix.v200;

import android.widget.AbsListView;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 评论列表滚到底时加载下一页。
 */
public class CommentScrollListener implements AbsListView.OnScrollListener {
	private JZADComment comment;
	private boolean atEnd = false;

	public CommentScrollListener(JZADComment comment) {
		this.comment = comment;
	}

	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		// With first visible 10, 5 visible and 15 in all, 10 + 5 >= 15 marks the end; an empty
		// list never does.
		atEnd = totalCount > 0 && firstVisible + visibleCount >= totalCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Without a footer the list has no load-more bar, so nothing is loaded.
		if (scrollState == SCROLL_STATE_IDLE && atEnd && comment.getListView().getFooterViewsCount() > 0) {
			CommentListener.loadMore(comment);
		}
	}
}
