/*
 * Ties the detail page's tab labels to its ViewPager. Tapping a label switches to the page whose
 * tag is that label. select colors the chosen label and resets the rest, and TabPageChangeListener
 * also calls it after swipes.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.TextView;

import com.ralrino.activity.UGDetailActivity;

import java.util.List;

/**
 * 详情页的标签（详情、活动礼包、评论、热门）：点击翻到对应的页，选中的标签高亮
 */
public class TabSwitchListener implements View.OnClickListener
{
	private UGDetailActivity activity;
	private List<TextView> tabs;

	public TabSwitchListener(UGDetailActivity activity, List<TextView> tabs, TextView first,
			List<TextView> all)
	{
		this.activity = activity;
		this.tabs = tabs;
		for (TextView tab : tabs)
		{
			tab.setOnClickListener(this);
		}
		select(first);
	}

	/**
	 * 页与标签以页的 tag 对应
	 */
	@Override
	public void onClick(View v)
	{
		List pages = UGDetailActivity.getPageList(activity);
		for (int i = 0; i < pages.size(); i++)
		{
			// Matches by identity, so each page's tag must be the very TextView of its tab.
			if (((View) pages.get(i)).getTag() == v)
			{
				UGDetailActivity.getViewPager(activity).setCurrentItem(i);
			}
		}
	}

	void select(Object selected)
	{
		for (TextView tab : tabs)
		{
			tab.setSelected(tab == selected);
			tab.setTextColor(tab == selected ? 0xFF2C8BD8 : 0xFF333333);
		}
	}
}
