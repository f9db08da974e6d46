/*
 * Shows one adapter page at a time: every page is added as a child once, and only visibility is
 * toggled, with no scrolling. A swipe wider than the touch slop moves to the next or previous page
 * with wraparound, and the optional timer advances every timeSpan milliseconds. Every switch goes
 * through setSelection, which informs the indicator.
 */
package com.ralrino.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 横向轮播：适配器的每一项一页，左右滑动或定时切换，切换时通知指示器
 */
public class UGViewFlow extends FrameLayout
{
	private Adapter adapter;
	private int current = 0;
	private int sideBuffer = 2;
	private long timeSpan = 3000;
	private UGFlowIndicator indicator;
	private float downX;
	private boolean dragging;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable autoFlow = new Runnable()
	{
		@Override
		public void run()
		{
			if (adapter != null && adapter.getCount() > 1)
			{
				// Wraps from the last page to the first: with 4 pages, 3 becomes (3+1)%4 = 0.
				setSelection((current + 1) % adapter.getCount());
				// Reposts itself only while there is more than one page, so the timer ends by
				// itself otherwise.
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public UGViewFlow(Context context)
	{
		super(context);
	}

	public UGViewFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter)
	{
		this.adapter = adapter;
		removeAllViews();
		// All pages are built at once with no recycling; the adapter must not be null.
		for (int i = 0; i < adapter.getCount(); i++)
		{
			addView(adapter.getView(i, null, this), new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		setSelection(0);
	}

	public int getCount()
	{
		return adapter == null ? 0 : adapter.getCount();
	}

	/** 前后保留的页数 */
	public void setmSideBuffer(int sideBuffer)
	{
		this.sideBuffer = sideBuffer;
	}

	public void setFlowIndicator(UGFlowIndicator indicator)
	{
		this.indicator = indicator;
		// The indicator gets this flow so it can size its dots from getCount.
		indicator.setViewFlow(this);
	}

	/**
	 * 显示第 position 页
	 */
	public void setSelection(int position)
	{
		// Out-of-range positions, including any call before children exist, are ignored and leave
		// the current page unchanged.
		if (position < 0 || position >= getChildCount())
		{
			return;
		}
		current = position;
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
		if (indicator != null)
		{
			indicator.onSwitched(getChildAt(position), position);
		}
	}

	public void setTimeSpan(long timeSpan)
	{
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer()
	{
		// Removing first keeps repeated starts from stacking several timers.
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}

	public void stopAutoFlowTimer()
	{
		handler.removeCallbacks(autoFlow);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		stopAutoFlowTimer();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
		{
			dragging = true;
		}
		// Takes the gesture from the children only after horizontal movement beyond the slop, so
		// taps still reach the pages.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getChildCount() > 1)
		{
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
			{
				int n = getChildCount();
				// A left swipe (dx < 0) goes forward and a right swipe goes back; with 3 pages,
				// back from 0 is (0+3-1)%3 = 2.
				setSelection(dx < 0 ? (current + 1) % n : (current + n - 1) % n);
			}
			if (indicator != null)
			{
				indicator.onScrolled(current * getWidth(), 0, 0, 0);
			}
		}
		// Always consuming the event ensures that the ACTION_UP after a DOWN reaches this method.
		return true;
	}
}
