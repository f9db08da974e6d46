package com.jalmetix.v200;

/**
 * 点击关注的应用，打开详情。
 */
public class PageItemClickListener extends GridItemClickListener {
	public PageItemClickListener(ItemAdapter adapter) {
		super(adapter);
	}
}
