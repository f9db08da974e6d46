/*
 * Advances currentPage cyclically and asks the handler to show it. With 3 slides, for example,
 * page 2 wraps to 0. slideViews must be non-empty for the modulo.
 */
package com.quadalor.activity.service;

/**
 * 定时切换到下一张轮播图片(后台线程，交给页面的Handler换页)
 */
class SlideSwitchTask implements Runnable {
	private final KcHelpActivity activity;

	SlideSwitchTask(KcHelpActivity activity) {
		this.activity = activity;
	}

	public void run() {
		synchronized (activity.viewPager) {
			activity.currentPage = (activity.currentPage + 1) % activity.slideViews.size();
			activity.autoSlideHandler.sendEmptyMessage(0);
		}
	}
}
