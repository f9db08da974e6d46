/*
 * Pager adapter over a fixed list of pre-built views, with each view serving as its own page key.
 * A view is added to the container only when it has no parent, so a kept view is never added
 * twice, and it is removed again on destroy.
 */
package com.ralrino.v30;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 导航页的 ViewPager 适配器
 */
public class NavPagerAdapter extends PagerAdapter
{
	private List views;

	public NavPagerAdapter(Context context, List views)
	{
		this.views = views;
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = (View) views.get(position);
		if (v.getParent() == null)
		{
			container.addView(v);
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
