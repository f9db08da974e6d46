/*
 * Horizontal scroll view that gives touch control back to an enclosing UGViewPager once scrolled
 * to its end. maxScroll is taken from the first child's measured width while it is still 0.
 * isAtEnd compares the right edge of the visible content area with it. Until the end is reached,
 * the view intercepts touches and stops the pager from intercepting moves. At the end,
 * onTouchEvent returns false so the pager takes over.
 */
package com.ralrino.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.ralrino.v30.ScrollGestureListener;
import com.ralrino.v30.ScrollablePager;

public class UGHorizontalScrollView extends HorizontalScrollView implements
		ScrollablePager {

	private GestureDetector gd = null;
	private UGViewPager viewPager;
	private int maxScroll = 0;



	public UGHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		gd = new GestureDetector(new ScrollGestureListener(this));
	}

	public UGHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		gd = new GestureDetector(new ScrollGestureListener(this));
	}

	public UGHorizontalScrollView(Context context) {
		super(context);
		
		 gd = new GestureDetector(new ScrollGestureListener(this));
	}

	@Override
	public void scrollOffset(int offset) {

		// This is the distance left to the end. Example: maxScroll 1000, scrollX 300, width 500,
		// no padding gives 200; an offset of 250 then scrolls 50, while 150 scrolls the full 150.
		int minScroll = maxScroll - (getScrollX() + getWidth() - this.getPaddingLeft() - this.getPaddingRight());
		int scroll = offset;

		if(Math.abs(minScroll) < Math.abs(offset) && offset>0){
			scroll = Math.abs(offset) - Math.abs(minScroll);
		}
		
		scrollBy(scroll, 0);
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// The cast accepts only a UGViewPager; any other ViewPager throws ClassCastException.
		this.viewPager = (UGViewPager) viewPager;

	}

	@Override
	public boolean isAtEnd() {
			// 0 means the width has not been read yet, which counts as not at the end.
			if(maxScroll == 0){
				return false;
			}else{
				return this.getScrollX() + getWidth() - this.getPaddingLeft() - this.getPaddingRight() >= maxScroll;
			}
		
	}

	public void setMaxScroll(int maxScroll){
		this.maxScroll = maxScroll;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if(maxScroll == 0){
			// Reads the first child, so the view must already have one.
			setMaxScroll(this.getChildAt(0).getMeasuredWidth());
		}
		
		
		// Intercepts every event until the end is reached.
		return !isAtEnd() ;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(maxScroll == 0){
			
			setMaxScroll(this.getChildAt(0).getMeasuredWidth());
		}
		
		if(isAtEnd()){
			if (viewPager != null) {
				viewPager.requestDisallowInterceptTouchEvent(false);
			}
			  return false;
		}else{
		// Only move events ask the pager not to intercept, keeping horizontal drags in this view.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && viewPager != null) { 
	           viewPager.requestDisallowInterceptTouchEvent(true); 
		}
		
		return super.onTouchEvent(ev);
		}
	}

}
