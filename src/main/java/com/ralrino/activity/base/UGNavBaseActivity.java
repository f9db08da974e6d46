/*
 * Hosts pages in a ViewPager under a row of equal-width tabs. A subclass registers pages with
 * addPage after onCreate has created the lists, then calls buildTabs once. buildTabs creates one
 * tab per title, loads every page and shows page 0. tabTitles, pages and pageIds stay
 * index-aligned because addPage appends to all three or to none. Lifecycle calls reach only the
 * page at the pager's current item. This activity is handed to NavPageChangeListener, and static
 * accessors expose currentIndex, pages and selectTab to other classes.
 */
package com.ralrino.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.v30.NavPage;
import com.ralrino.v30.NavPageChangeListener;
import com.ralrino.v30.NavPagerAdapter;
import com.ralrino.v30.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class UGNavBaseActivity extends Activity implements View.OnClickListener
{
	private LinearLayout tabLayout;
	private ViewPager pager;

	private List tabTitles;
	// 基础窗口列表
	private List pages;
	// 页面视图列表
	private List pageIds;

	private int currentIndex;

	private void selectTab(int index)
	{
		// Out-of-range indexes are ignored. Otherwise exactly the tab at index is marked selected
		// and all others are cleared.
		if (index < 0 || index >= tabLayout.getChildCount())
			return;
		for (int i = 0; i < tabLayout.getChildCount(); i++)
		{
			View temp = tabLayout.getChildAt(i);

			if (i != index)
			{
				temp.setSelected(false);
			} else
			{
				temp.setSelected(true);
			}
		}
	}

	/**
	 * 根据tabTitles 生成相应的tab
	 */
	public void buildTabs()
	{
		// With no titles nothing is built, and page 0 is never loaded or resumed.
		if (tabTitles.isEmpty() || tabTitles.size() == 0)
			return;
		int tabCount = tabTitles.size();
		for (int i = 0; i < tabCount; i++)
		{
			RelativeLayout tab = (RelativeLayout) ResourceHelper.getInstance().getLayoutView(this,
					"ux_game_nav_base_tab");
			View rightLine = (View) ResourceHelper.getInstance().findViewByName(this, "right_line",
					tab);
			// The divider line is hidden on the last tab only. Example: with three tabs, tabs 0
			// and 1 show it and tab 2 does not.
			if (i == tabCount - 1)
			{
				rightLine.setVisibility(View.GONE);
			} else
			{
				rightLine.setVisibility(View.VISIBLE);
			}
			TextView title = (TextView) ResourceHelper.getInstance().findViewByName(this, "tv_title",
					tab);
			title.setText((String) tabTitles.get(i));
			tab.setOnClickListener(this);

			// Each tab gets weight 1.0, so the row splits its width evenly among the tabs.
			tabLayout.addView(tab, i, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		}

		// The adapter receives the page views collected by addPage, in tab order.
		NavPagerAdapter vpAdapter = new NavPagerAdapter(this, pageIds);
		pager.setAdapter(vpAdapter);
		pager.setOnPageChangeListener(new NavPageChangeListener(this, this));
		// All pages are loaded up front, skipping those already loaded.
		for (int i = 0; i < pages.size(); ++i)
		{
			NavPage page = (NavPage) pages.get(i);
			if (!page.loaded)
			{
				// 只有在Load之后，页面才能进行显示
				page.load();
			}
		}
		currentIndex = 0;
		pager.setCurrentItem(0);
		tabLayout.getChildAt(0).setSelected(true);

		((NavPage) pages.get(0)).resume();
	}

	public void showPage(int index)
	{
		if (index < 0 || index >= pages.size())
			return;

		// Only the tab at index is marked selected here; the other tabs keep their state.
		currentIndex = index;
		pager.setCurrentItem(index);
		tabLayout.getChildAt(index).setSelected(true);

		NavPage page = (NavPage) pages.get(index);

		if (!page.loaded)
		{
			// 只有在Load之后，页面才能进行显示
			page.load();
		}
		page.resume();
	}

	public void addPage(String title, NavPage page)
	{
		// A null or empty title, or a null page, is rejected before any list changes.
		if (TextUtils.isEmpty(title) || page == null)
			return;
		tabTitles.add(title);
		pages.add(page);
		pageIds.add(page.getView());
	}

	@Override
	protected void onDestroy()
	{
		if (pager != null && pages != null)
		{
			// Only the page currently shown is destroyed.
			int page = pager.getCurrentItem();
			((NavPage) pages.get(page)).destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (pager != null && pages != null)
		{
			int page = pager.getCurrentItem();
			((NavPage) pages.get(page)).pause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (pager != null && pages != null)
		{
			int page = pager.getCurrentItem();
			((NavPage) pages.get(page)).resume();
		}
	}

	@Override
	public void onClick(View v)
	{
		// A click on the current tab does nothing. Other tabs only move the pager; this method
		// does not change currentIndex.
		if (v == tabLayout.getChildAt(currentIndex))
		{
			return;
		}
		for (int i = 0; i != tabLayout.getChildCount(); i++)
		{
			if (v == tabLayout.getChildAt(i))
			{
				pager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getInstance().getLayoutView(this,
				"ux_game_nav_base_layout"));
		tabLayout = (LinearLayout) ResourceHelper.getInstance().findViewByName(this, "nav_lay_tab",
				getWindow().getDecorView());
		pager = (ViewPager) ResourceHelper.getInstance().findViewByName(this, "nav_pager",
				getWindow().getDecorView());

		tabTitles = new ArrayList();
		pages = new ArrayList();
		pageIds = new ArrayList();
	}

	public static int setCurrentIndex(UGNavBaseActivity activity, int currentIndex)
	{
		return activity.currentIndex = currentIndex;
	}

	public static List getPages(UGNavBaseActivity activity)
	{
		return activity.pages;
	}

	public static void selectTab(UGNavBaseActivity activity, int index)
	{
		activity.selectTab(index);
	}
}
