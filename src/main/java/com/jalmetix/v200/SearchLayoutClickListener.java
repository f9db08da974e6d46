/*
 * Search layout handler that reuses SearchClickListener's popup dismissal unchanged.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 点击搜索。
 */
public class SearchLayoutClickListener extends SearchClickListener {
	public SearchLayoutClickListener(JZADTabActivity activity) {
		super(activity);
	}
}
