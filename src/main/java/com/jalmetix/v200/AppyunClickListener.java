/*
 * Click handler for the store entry in the bottom bar. It closes the bottom popup list if it is
 * showing, then switches the tab host to the first tab.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.PopupWindow;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 底栏的应用云（网店首页本身）: 收起弹出菜单，回到第一个标签。
 */
public class AppyunClickListener extends TabListener {
	public AppyunClickListener(JZADTabActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		PopupWindow popup = JZADTabActivity.getBottomListPopup(activity);
		if (popup.isShowing()) {
			popup.dismiss();
		}
		JZADTabActivity.getTabHost(activity).setCurrentTab(0);
	}
}
