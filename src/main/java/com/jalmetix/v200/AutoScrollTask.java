/*
 * Runnable that flips a ViewPager forward every four seconds on the tab activity's UI handler. It
 * registers itself in CommentConfig.pendingTasks when built, so other code can find and cancel it.
 */
package com.jalmetix.v200;

import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 推荐位自动翻页: 每4秒翻到下一页，登记在CommentConfig.pendingTasks里，取消后停止。
 */
public class AutoScrollTask implements Runnable {
	private JZADTabActivity activity;
	private ViewPager pager;
	private List pages;
	private String key;
	private boolean cancelled = false;
	private boolean started = false;

	public AutoScrollTask(JZADTabActivity activity, JZADMenuLinearLayout tabView, ViewPager pager, List pages, String key) {
		this.activity = activity;
		this.pager = pager;
		this.pages = pages;
		// Without a key, the pager's hash code is used. An equal key replaces the earlier map
		// entry.
		this.key = StringUtils.isNotEmpty(key) ? key : "" + pager.hashCode();
		CommentConfig.pendingTasks.put(this.key, new TaskEntry(this, this.key, tabView == null ? "" : tabView.getmId()));
	}

	public void run() {
		// With fewer than two pages there is nothing to flip, and the task stops rescheduling
		// itself.
		if (cancelled || pages.size() < 2) {
			return;
		}
		// The first run only schedules, so the first flip comes four seconds after start. With 3
		// pages, item 2 wraps to (2 + 1) % 3 = 0.
		if (started && pager.getAdapter() != null) {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
		}
		started = true;
		JZADTabActivity.getUiHandler(activity).postDelayed(this, 4000L);
	}

	public void cancel(String key) {
		// The flag also keeps any later call of run from rescheduling.
		cancelled = true;
		JZADTabActivity.getUiHandler(activity).removeCallbacks(this);
	}
}
