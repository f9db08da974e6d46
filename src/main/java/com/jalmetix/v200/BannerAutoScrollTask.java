/*
 * Auto-scroll task for banner pages; all flipping and registration come from AutoScrollTask.
 */
package com.jalmetix.v200;

import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 横幅自动翻页。
 */
public class BannerAutoScrollTask extends AutoScrollTask {
	public BannerAutoScrollTask(JZADTabActivity activity, JZADMenuLinearLayout tabView, ViewPager pager, List pages, String key) {
		super(activity, tabView, pager, pages, key);
	}
}
