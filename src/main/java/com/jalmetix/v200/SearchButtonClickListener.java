/*
 * Search button handler that reuses SearchClickListener's popup dismissal unchanged.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 点击搜索。
 */
public class SearchButtonClickListener extends SearchClickListener {
	public SearchButtonClickListener(JZADTabActivity activity) {
		super(activity);
	}
}
