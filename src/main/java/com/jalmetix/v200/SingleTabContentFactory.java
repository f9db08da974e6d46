/*
 * Supplies the content of the single placeholder tab by returning the prebuilt layout through
 * TabContentFactory.
 */
package com.jalmetix.v200;

import android.widget.LinearLayout;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 单个占位标签的内容。
 */
public class SingleTabContentFactory extends TabContentFactory {
	public SingleTabContentFactory(JZADTabActivity activity, LinearLayout content) {
		super(activity, content);
	}
}
