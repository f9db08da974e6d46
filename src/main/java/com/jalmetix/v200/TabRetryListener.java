/*
 * On click, reloads the menu page currently on screen by running a TabDataLoadTask for the current
 * tab's view.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 菜单页加载失败后点击重试。
 */
public class TabRetryListener extends TabListener {
	public TabRetryListener(JZADTabActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		// The current tab view is cast to JZADMenuLinearLayout, so this listener only fits tab
		// hosts whose tab views are that type.
		new TabDataLoadTask(activity,
				(JZADMenuLinearLayout) JZADTabActivity.getTabHost(activity).getCurrentTabView()).run();
	}
}
