/*
 * Sends exposure records for the home list; all of the behavior comes from IdsThread.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 首页列表的曝光记录。
 */
public class HomeIdsThread extends IdsThread {
	public HomeIdsThread(JZADTabActivity activity, StringBuffer ids, String menuId, List<SessionInfo> records) {
		super(activity, ids, menuId, records);
	}
}
