/*
 * Sends one view record for the app shown in the detail activity. CommentSubmitter does the
 * network work on its own thread, so this task returns quickly.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情打开后把查看记录发给服务器。
 */
public class DetailViewRecordTask implements Runnable {
	private JZADDetailActivity activity;

	public DetailViewRecordTask(JZADDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		CommentInfo info = JZADDetailActivity.getAdInfo(activity);
		// Without ad info there is nothing to record, so no request is made.
		if (info == null) {
			return;
		}
		SessionInfo record = new SessionInfo();
		record.setAction("1");
		record.setAppIds(info.getAppId());
		List<SessionInfo> records = new ArrayList<SessionInfo>();
		records.add(record);
		new CommentSubmitter().saveRecords(activity, records);
	}
}
