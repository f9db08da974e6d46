/*
 * Click listener for banner items; all behaviour comes from GridItemClickListener.
 */
package com.jalmetix.v200;

/**
 * 点击横幅，打开详情。
 */
public class BannerItemClickListener extends GridItemClickListener {
	public BannerItemClickListener(BannerGridAdapter adapter) {
		super(adapter);
	}
}
