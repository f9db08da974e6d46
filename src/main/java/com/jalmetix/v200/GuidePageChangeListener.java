/*
 * Keeps the page-indicator dots in step with the pager. On each selection it resets every dot's
 * background, marks only the selected one as focused, then stores the position in the tab
 * activity.
 */
package com.jalmetix.v200;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 翻页时换页面圆点，记下当前页。
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private JZADTabActivity activity;
	private ImageView[] tips;

	public GuidePageChangeListener(JZADTabActivity activity, ImageView[] tips) {
		this.activity = activity;
		this.tips = tips;
	}

	public void onPageSelected(int position) {
		ResourceHelper helper = JZADTabActivity.getResourceHelper(activity);
		// For example, with three dots and position 1, dots 0 and 2 get the plain icon and dot 1
		// the focused one.
		for (int i = 0; i < tips.length; i++) {
			tips[i].setBackgroundResource(helper.getDrawableId(activity,
					i == position ? "jzad_30_icon_page_indicator_focused" : "jzad_30_icon_page_indicator"));
		}
		JZADTabActivity.setPendingPosition(activity, position);
	}

	/**
	 * Scroll progress and scroll state are not tracked.
	 */
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
