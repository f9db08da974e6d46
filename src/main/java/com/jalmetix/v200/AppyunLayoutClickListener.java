/*
 * Same behaviour as AppyunClickListener, attached to the layout form of the entry.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 点击应用云。
 */
public class AppyunLayoutClickListener extends AppyunClickListener {
	public AppyunLayoutClickListener(JZADTabActivity activity) {
		super(activity);
	}
}
