/*
 * Serves a fixed list of prepared page views to a ViewPager, adding each page to the container
 * when the pager needs it and removing it when the pager discards it.
 */
package com.jalmetix.v200;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 推荐位的翻页，每页一个GridView。
 */
public class GuidePagerAdapter extends PagerAdapter {
	private List<View> pages;

	public GuidePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(pages.get(position));
		// The same view object goes into the container and is returned as the key, which is what
		// isViewFromObject expects.
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
