/*
 * On a search tap, only closes the bottom list popup when it is showing; a closed popup is left as
 * it is.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.PopupWindow;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 底栏的搜索: 收起弹出菜单（本SDK没有搜索界面）。
 */
public class SearchClickListener extends TabListener {
	public SearchClickListener(JZADTabActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		PopupWindow popup = JZADTabActivity.getBottomListPopup(activity);
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
