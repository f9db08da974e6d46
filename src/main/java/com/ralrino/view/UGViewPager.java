/*
 * Extends ViewPager with a fixed page-change duration. setDuration replaces ViewPager's private
 * mScroller through reflection, and setIInScrollLinstener hands this pager to an inner scrollable
 * view.
 */
package com.ralrino.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ralrino.v30.ScrollablePager;

import java.lang.reflect.Field;

/**
 * 详情页的 ViewPager：可设翻页时长，内层横向滚动视图滚到头之前不翻页
 */
public class UGViewPager extends ViewPager
{
	public UGViewPager(Context context)
	{
		super(context);
	}

	public UGViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 翻页动画的时长（毫秒）
	 */
	public void setDuration(final int duration)
	{
		try
		{
			// The field is reached by name, so the call has an effect only where that private
			// field exists.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), new DecelerateInterpolator())
			{
				@Override
				public void startScroll(int x, int y, int dx, int dy, int d)
				{
					// Ignores the duration ViewPager asks for and always uses the fixed one.
					super.startScroll(x, y, dx, dy, duration);
				}
			});
		} catch (Exception e)
		{
			// 保持默认时长
		}
	}

	/**
	 * 内层横向滚动视图
	 */
	public void setIInScrollLinstener(ScrollablePager inner)
	{
		inner.setViewPager(this);
	}
}
