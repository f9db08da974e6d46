/*
 * Background thread that sends related-app exposure records through CommentSubmitter, using the
 * detail's activity. An empty list sends nothing.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

import java.util.List;

/**
 * 相关应用的曝光记录发给服务器。
 */
public class RelatedAppsRecordThread extends Thread {
	private JZADDetail detail;
	private List<SessionInfo> records;

	public RelatedAppsRecordThread(JZADDetail detail, List<SessionInfo> records) {
		this.detail = detail;
		this.records = records;
	}

	@Override
	public void run() {
		if (!records.isEmpty()) {
			new CommentSubmitter().saveRecords(JZADDetail.getActivity(detail), records);
		}
	}
}
