/*
 * Same behaviour as AppyunClickListener, bound to the button form of the entry.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 点击应用云。
 */
public class AppyunButtonClickListener extends AppyunClickListener {
	public AppyunButtonClickListener(JZADTabActivity activity) {
		super(activity);
	}
}
