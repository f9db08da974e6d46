/*
 * Stand-in for the badge view library (com.badge.view.BadgeIndicator): a small text badge
 * ("New", a count) drawn over a target view, in a frame put in the target's place.
 */
package com.badge.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeIndicator extends TextView
{
	private final View target;
	private int position = 2;

	public BadgeIndicator(Context context, View target)
	{
		super(context);
		this.target = target;
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setTextSize(10);
		setPadding(4, 0, 4, 0);
		setVisibility(View.GONE);
		if (target != null && target.getParent() instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			frame.addView(target);
			frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			parent.addView(frame, index, lp);
		}
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre */
	public void setPosition(int position)
	{
		this.position = position;
	}

	public void show()
	{
		if (getLayoutParams() instanceof FrameLayout.LayoutParams)
		{
			int[] gravity = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
					Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };
			((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity[Math.max(1, Math.min(5, position)) - 1];
		}
		setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}
}
