/*
 * Auto-scroll task for the recommended-app pages. All registering and four-second flipping come
 * from AutoScrollTask.
 */
package com.jalmetix.v200;

import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 推荐应用自动翻页。
 */
public class AppAutoScrollTask extends AutoScrollTask {
	public AppAutoScrollTask(JZADTabActivity activity, JZADMenuLinearLayout tabView, ViewPager pager, List pages, String key) {
		super(activity, tabView, pager, pages, key);
	}
}
