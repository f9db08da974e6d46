/*
 * Keeps the detail page's tabs in step with its pager. On each page change it highlights the tab
 * stored as that page's tag and slides the underline from the previous tab to the new one.
 */
package com.ralrino.v30;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页翻页：高亮对应标签，下划线移到它下面
 */
public class TabPageChangeListener extends PageChangeListener
{
	private UGDetailActivity activity;
	private int offset;
	private int width;
	private int margin;
	private ImageView line;
	private TabSwitchListener tabs;

	public TabPageChangeListener(UGDetailActivity activity, int offset, int width, int margin,
			ImageView line, TabSwitchListener tabs)
	{
		this.activity = activity;
		this.offset = offset;
		this.width = width;
		this.margin = margin;
		this.line = line;
		this.tabs = tabs;
	}

	@Override
	public void onPageSelected(int position)
	{
		tabs.select(((View) UGDetailActivity.getPageList(activity).get(position)).getTag());
		// Each tab occupies its width plus a margin on both sides. With width 100 and margin 10
		// the step is 120, so moving from page 0 to 2 slides the line from x 0 to 240.
		int step = margin * 2 + width;
		TranslateAnimation move = new TranslateAnimation(step * offset, step * position, 0, 0);
		move.setFillAfter(true);
		// duration is inherited from PageChangeListener.
		move.setDuration(duration);
		line.startAnimation(move);
		// Remembering the page lets the next animation start where this one ended; setFillAfter
		// keeps the line there in the meantime.
		offset = position;
		UGDetailActivity.setMoveOffset(activity, position);
	}
}
