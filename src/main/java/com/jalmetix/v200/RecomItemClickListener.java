/*
 * Opens the detail for a clicked recommended app, reusing GridItemClickListener unchanged.
 */
package com.jalmetix.v200;

/**
 * 点击推荐的应用，打开详情。
 */
public class RecomItemClickListener extends GridItemClickListener {
	public RecomItemClickListener(ItemAdapter adapter) {
		super(adapter);
	}
}
