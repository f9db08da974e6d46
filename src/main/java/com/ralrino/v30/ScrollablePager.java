/*
 * Contract between a horizontally scrolling inner view and its ViewPager; ScrollGestureListener
 * drives scrollOffset with gesture distances.
 */
package com.ralrino.v30;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 里可横向滚动的内层视图：滚到头之前由它接手滑动
 */
public interface ScrollablePager
{
	void scrollOffset(int offset);

	void setViewPager(ViewPager viewPager);

	boolean isAtEnd();
}
