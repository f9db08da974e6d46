/*
 * Forwards each scroll's horizontal distance, cast to int, from a gesture detector to a
 * ScrollablePager. It returns true so the gesture counts as consumed; the vertical distance is
 * ignored.
 */
package com.ralrino.v30;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向滑动手势交给内层滚动视图
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private ScrollablePager view;

	public ScrollGestureListener(ScrollablePager view)
	{
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		view.scrollOffset((int) distanceX);
		return true;
	}
}
