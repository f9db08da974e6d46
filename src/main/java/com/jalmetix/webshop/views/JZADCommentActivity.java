/*
 * Comment screen whose mode comes from the intent extra "mode". "reComment" shows the writing
 * view; any other value, including none, shows the list. CApplication's secondary info carries a
 * newly written comment across screens. onCreate clears it, and onRestart consumes it once to
 * append the comment and refresh the totals.
 */
package com.jalmetix.webshop.views;

import android.os.Bundle;
import android.view.View;

import com.jalmetix.common.CApplication;
import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.v200.CommentInfo;
import com.jalmetix.webshop.component.JZADComment;
import com.jalmetix.webshop.component.JZADReComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论界面: mode "comment" 显示评论列表，"reComment" 写评论（CommentSubmitter.open打开）。
 * 写完评论回到列表时，新评论加到列表里。
 */
public class JZADCommentActivity extends BaseActivity {
	private JZADComment commentView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Clears any comment left from an earlier visit, so onRestart only picks up one written
		// after this screen opened.
		CApplication.getInstance().setSecondaryInfo(null);
		if ("reComment".equals(getIntent().getStringExtra("mode"))) {
			setContentView(new JZADReComment(this));
		} else {
			// commentView is set only in list mode, so onRestart does nothing on a reComment
			// screen.
			commentView = new JZADComment(this);
			setContentView(commentView);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CommentInfo comment = CApplication.getInstance().getSecondaryInfo();
		// All three checks must pass. Without an adapter there is no list to append to, and
		// without a comment nothing new was written.
		if (commentView != null && comment != null && commentView.getAdapter() != null) {
			List<CommentInfo> items = new ArrayList<CommentInfo>();
			items.add(comment);
			commentView.getAdapter().addItems(items);
			commentView.getCountText().setText("总共有" + comment.getCount() + "人参加了评分");
			commentView.getRatingLayout().setVisibility(View.VISIBLE);
			// The average arrives as a string on a scale of ten. For example, "45" becomes a
			// rating of 4.5. A non-numeric string throws NumberFormatException here.
			commentView.getRatingBar().setRating(Float.parseFloat(comment.getAverage()) / 10);
			// Cleared after use so the same comment is not appended again on the next restart.
			CApplication.getInstance().setSecondaryInfo(null);
		}
	}
}
