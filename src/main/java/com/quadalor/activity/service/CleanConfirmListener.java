/*
 * Deletes every message by calling KcCoreService.delNotice for each messageid in noticeViewList.
 */
package com.quadalor.activity.service;

import android.content.DialogInterface;

import com.quadalor.base.KcNoticeItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认清空：删除全部消息(删除后列表由"com.quadalor.shownotice"广播刷新)
 */
class CleanConfirmListener implements DialogInterface.OnClickListener {
	private final KcNoticeMsgActivity activity;

	CleanConfirmListener(KcNoticeMsgActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Looping over a copy keeps the iteration valid even if delNotice changes noticeViewList
		// during the loop.
		List<KcNoticeItem> all = new ArrayList<KcNoticeItem>(KcCoreService.noticeViewList);
		for (KcNoticeItem item : all) {
			KcCoreService.delNotice(activity, item.messageid);
		}
	}
}
