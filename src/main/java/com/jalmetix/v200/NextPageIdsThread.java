/*
 * Sends exposure ids for a next page, passing IdsThread the tab's menu id taken from its view and
 * null as the last argument.
 */
package com.jalmetix.v200;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 下一页列表的曝光记录。
 */
public class NextPageIdsThread extends IdsThread {
	public NextPageIdsThread(JZADTabActivity activity, StringBuffer ids, JZADMenuLinearLayout tabView) {
		super(activity, ids, tabView.getmId(), null);
	}
}
