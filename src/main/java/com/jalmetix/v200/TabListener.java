/*
 * Base for the shop home-page button listeners; it keeps the tab activity for subclasses to use in
 * onClick.
 */
package com.jalmetix.v200;

import android.view.View;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 网店首页按钮的基类。
 */
public abstract class TabListener implements View.OnClickListener {
	protected JZADTabActivity activity;

	public TabListener(JZADTabActivity activity) {
		this.activity = activity;
	}
}
