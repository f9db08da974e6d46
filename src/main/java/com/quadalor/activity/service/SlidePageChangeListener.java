/*
 * Keeps currentPage in step with manual swipes, so auto-advance continues from the page on screen.
 * It also colours the dot at the selected index and resets all the others.
 */
package com.quadalor.activity.service;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播换页时记下当前页并点亮对应的小圆点
 */
class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
	private final KcHelpActivity activity;

	SlidePageChangeListener(KcHelpActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		activity.currentPage = position;
		for (int i = 0; i < activity.dotViews.size(); i++) {
			((View) activity.dotViews.get(i)).setBackgroundColor(i == position ? 0xFF1E88E5 : 0xFFBDBDBD);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
