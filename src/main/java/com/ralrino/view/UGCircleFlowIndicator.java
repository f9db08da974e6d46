/*
 * Draws one dot per page of a UGViewFlow, with the current page in white and the rest in gray. The
 * flow reports page changes through onSwitched, which stores the index and redraws. The size
 * follows the flow's page count and the screen density.
 */
package com.ralrino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播下方的圆点：当前页实心白点，其余灰点
 */
public class UGCircleFlowIndicator extends View implements UGFlowIndicator
{
	private UGViewFlow flow;
	private int current = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UGCircleFlowIndicator(Context context)
	{
		super(context);
	}

	public UGCircleFlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setViewFlow(UGViewFlow view)
	{
		this.flow = view;
		// The page count may have changed, so the size is measured again.
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv)
	{
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position)
	{
		current = position;
		invalidate();
	}

	public int getCurrent()
	{
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float d = getResources().getDisplayMetrics().density;
		int count = flow == null ? 0 : flow.getCount();
		// Each dot takes 12 dp, plus 4 dp overall. At density 2 with 5 pages, the size is
		// 5*12*2+4*2 = 128 by 24 pixels; with no flow, the width is 8 pixels.
		setMeasuredDimension((int) (count * 12 * d + 4 * d), (int) (12 * d));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float d = getResources().getDisplayMetrics().density;
		int count = flow == null ? 0 : flow.getCount();
		for (int i = 0; i < count; i++)
		{
			paint.setColor(i == current ? 0xFFFFFFFF : 0xFF7A7A7A);
			// Centers sit 12 dp apart, starting at 8 dp, with a radius of 4 dp, vertically
			// centered in the 12 dp height.
			canvas.drawCircle(8 * d + i * 12 * d, 6 * d, 4 * d, paint);
		}
	}
}
