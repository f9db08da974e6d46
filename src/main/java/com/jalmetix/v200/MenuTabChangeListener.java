/*
 * Reacts to a tab switch by recording the new tab's index, counting a click for its menu id in
 * preferences, and then letting the activity handle the selected tag. The count is made on every
 * switch, including a return to an earlier tab.
 */
package com.jalmetix.v200;

import android.widget.TabHost;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 切换菜单标签: 记下序号和点击次数，首次选中时加载。
 */
public class MenuTabChangeListener implements TabHost.OnTabChangeListener {
	private JZADTabActivity activity;

	public MenuTabChangeListener(JZADTabActivity activity) {
		this.activity = activity;
	}

	public void onTabChanged(String tag) {
		JZADMenuLinearLayout tab = (JZADMenuLinearLayout) JZADTabActivity.getTabHost(activity).getCurrentTabView();
		if (tab == null) {
			// 标签正在重建
			return;
		}
		JZADTabActivity.setSelectedTabIndex(activity, tab.getmIndex());
		JZADTabActivity.getResourceHelper(activity).countMenu(activity, tab.getmId(), tab.getmName());
		JZADTabActivity.runTabSelected(activity, tag);
	}
}
