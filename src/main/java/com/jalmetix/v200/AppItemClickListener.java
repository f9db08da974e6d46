/*
 * Click listener for recommended-app grid items; all behaviour comes from GridItemClickListener.
 */
package com.jalmetix.v200;

/**
 * 点击推荐应用，打开详情。
 */
public class AppItemClickListener extends GridItemClickListener {
	public AppItemClickListener(AppGridAdapter adapter) {
		super(adapter);
	}
}
