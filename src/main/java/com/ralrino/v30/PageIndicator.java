/*
 * Callback that receives the new view and its position after a carousel switches pages.
 */
package com.ralrino.v30;

import android.view.View;

/**
 * 轮播切换到新的一页时的回调
 */
public interface PageIndicator
{
	void onSwitched(View view, int position);
}
