/*
 * Supplies a tab's content by returning the one layout given to the constructor; the tag is
 * ignored, so every call returns the same view.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 标签的内容就是建好的布局。
 */
public class TabContentFactory implements TabHost.TabContentFactory {
	private LinearLayout content;

	public TabContentFactory(JZADTabActivity activity, LinearLayout content) {
		this.content = content;
	}

	public View createTabContent(String tag) {
		return content;
	}
}
