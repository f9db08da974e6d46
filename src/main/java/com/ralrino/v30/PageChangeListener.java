/*
 * Pager listener base that holds an animation duration, 300 by default and changed with
 * setDuration, and ignores scroll events; subclasses supply onPageSelected.
 */
package com.ralrino.v30;

import android.support.v4.view.ViewPager;

/**
 * 带动画时长的翻页监听
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener
{
	protected int duration = 300;

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
