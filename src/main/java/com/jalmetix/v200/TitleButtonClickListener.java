/*
 * Closes every shop screen at once by calling runClearAppCache on the tab activity when the title
 * back button is clicked.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 标题的返回按钮: 关闭网店的所有界面。
 */
public class TitleButtonClickListener extends TabListener {
	public TitleButtonClickListener(JZADTabActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		JZADTabActivity.runClearAppCache(activity);
	}
}
