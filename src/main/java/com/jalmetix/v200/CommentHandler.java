/*
 * Runs on the main looper and turns the results of the comment loading threads into screen updates
 * on JZADComment.
 */
package com.jalmetix.v200;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalmetix.webshop.component.JZADComment;

/**
 * 评论列表的消息: 11/-11 服务器第一页，22/-22 本地第一页，33/-33 下一页。
 */
public class CommentHandler extends Handler {
	private JZADComment comment;

	public CommentHandler(JZADComment comment) {
		// Using the main looper makes handleMessage run on the UI thread, whichever thread builds
		// the handler.
		super(Looper.getMainLooper());
		this.comment = comment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			// 空列表的布局没有"加载更多"，先重建列表布局
			JZADComment.setupViews(comment, "start");
			JZADComment.setupViews(comment, "service");
			break;
		case -11:
			// A failed server load shows the empty view only if local data has not already set the
			// load state to 1.
			if (JZADComment.getLoadState(comment) != 1) {
				JZADComment.setupEmptyView(comment);
			}
			break;
		case 22:
			JZADComment.setLoadState(comment, 1);
			JZADComment.setupViews(comment, "db");
			break;
		case -22:
			JZADComment.setupEmptyView(comment);
			break;
		case 33:
			// Resetting the load-more state to 0 lets CommentListener.loadMore start another page.
			JZADComment.setLoadMoreState(comment, 0);
			JZADComment.handleResult(comment, "succ");
			break;
		case -33:
			JZADComment.setLoadMoreState(comment, 0);
			JZADComment.handleResult(comment, "fail");
			break;
		}
	}
}
