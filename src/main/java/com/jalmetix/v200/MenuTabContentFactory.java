/*
 * Supplies a menu tab's content through TabContentFactory, which returns the prebuilt layout given
 * here.
 */
package com.jalmetix.v200;

import android.widget.LinearLayout;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 菜单标签的内容。
 */
public class MenuTabContentFactory extends TabContentFactory {
	public MenuTabContentFactory(JZADTabActivity activity, LinearLayout content) {
		super(activity, content);
	}
}
