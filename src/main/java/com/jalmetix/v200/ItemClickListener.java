package com.jalmetix.v200;

/**
 * 点击推荐的应用，打开详情。
 */
public class ItemClickListener extends GridItemClickListener {
	public ItemClickListener(ItemAdapter adapter) {
		super(adapter);
	}
}
