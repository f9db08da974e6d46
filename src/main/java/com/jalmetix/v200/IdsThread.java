/*
 * Adds one exposure record for the given item ids and menu to the passed list, then sends the
 * whole list through the tab activity's record sender when started.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的曝光记录（连同推荐位的记录）发给服务器。
 */
public class IdsThread extends Thread {
	private JZADTabActivity activity;
	private List<SessionInfo> records;

	public IdsThread(JZADTabActivity activity, StringBuffer ids, String menuId, List<SessionInfo> records) {
		this.activity = activity;
		// A null list is replaced by a new one; otherwise the caller's list is changed in place.
		this.records = records == null ? new ArrayList<SessionInfo>() : records;
		SessionInfo record = new SessionInfo();
		record.setAction("6");
		record.setStatus("2");
		// String.valueOf turns a null buffer into the text "null".
		record.setItemIds(String.valueOf(ids));
		record.setMenuId(menuId);
		this.records.add(record);
	}

	@Override
	public void run() {
		JZADTabActivity.getRecordSender(activity).saveRecords(activity, records);
	}
}
