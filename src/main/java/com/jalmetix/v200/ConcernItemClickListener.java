/*
 * Reuses the grid click behavior: a tapped position opens that app's detail through the adapter.
 */
package com.jalmetix.v200;

/**
 * 点击关注的应用，打开详情。
 */
public class ConcernItemClickListener extends GridItemClickListener {
	public ConcernItemClickListener(ItemAdapter adapter) {
		super(adapter);
	}
}
