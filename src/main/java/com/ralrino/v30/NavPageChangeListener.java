/*
 * When the pager settles on a page, records the index, selects the matching tab, loads the page
 * the first time it is shown and resumes it every time. This relies on load() setting loaded, as
 * RankingView does.
 */
package com.ralrino.v30;

import android.support.v4.view.ViewPager;

import com.ralrino.activity.base.UGNavBaseActivity;

/**
 * 导航页翻页：选中对应的 tab，载入并恢复新的一页
 */
public class NavPageChangeListener implements ViewPager.OnPageChangeListener
{
	private UGNavBaseActivity activity;

	public NavPageChangeListener(UGNavBaseActivity context, UGNavBaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		UGNavBaseActivity.setCurrentIndex(activity, position);
		UGNavBaseActivity.selectTab(activity, position);
		// The pages list must hold NavPage items in pager order, or the cast fails.
		NavPage page = (NavPage) UGNavBaseActivity.getPages(activity).get(position);
		if (!page.loaded)
		{
			page.load();
		}
		page.resume();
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
