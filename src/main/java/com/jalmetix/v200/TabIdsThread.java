/*
 * Records list exposures for a menu page. The only step beyond IdsThread is taking the menu id
 * from the tab view's getmId.
 */
package com.jalmetix.v200;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 菜单页列表的曝光记录。
 */
public class TabIdsThread extends IdsThread {
	public TabIdsThread(JZADTabActivity activity, StringBuffer ids, JZADMenuLinearLayout tabView, List<SessionInfo> records) {
		super(activity, ids, tabView.getmId(), records);
	}
}
