/*
 * Background thread that marks the application's session record with state 1 and sends it as a
 * one-item list through CommentSubmitter.
 */
package com.jalmetix.v200;

import com.jalmetix.common.CApplication;
import com.jalmetix.webshop.views.JZADDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面返回后把分享记录发给服务器。
 */
public class ShareRecordThread extends Thread {
	private JZADDetailActivity activity;

	public ShareRecordThread(JZADDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SessionInfo session = CApplication.getInstance().getSessionInfo();
		// Without a session held by the application there is nothing to send.
		if (session == null) {
			return;
		}
		// The state is changed on the object the application holds, so it stays set after sending.
		session.setState("1");
		List<SessionInfo> records = new ArrayList<SessionInfo>();
		records.add(session);
		new CommentSubmitter().saveRecords(activity, records);
	}
}
