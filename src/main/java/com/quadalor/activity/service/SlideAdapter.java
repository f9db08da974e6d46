/*
 * Pages the help screen's prebuilt views, held in the activity's slideViews list. Views are added
 * to the pager in instantiateItem and removed in destroyItem; none are created here.
 */
package com.quadalor.activity.service;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 帮助页轮播图片的适配器
 */
class SlideAdapter extends PagerAdapter {
	private final KcHelpActivity activity;

	SlideAdapter(KcHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.slideViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = (View) activity.slideViews.get(position);
		((ViewPager) container).addView(view);
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
