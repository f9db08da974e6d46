/*
 * Shows detail screenshots in the shared grid, using each item's image URL instead of its icon.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.widget.GridView;

import java.util.List;

/**
 * 详情的截图。
 */
public class ImageAdapter extends ItemGridAdapter {
	public ImageAdapter(Activity activity, List<CommentInfo> list, GridView gridView, Object ref, String cacheKey) {
		super(activity, list, gridView, "jzad_30_detail_image_item", "");
	}

	@Override
	protected String imageUrl(CommentInfo info) {
		return info.getImageUrl();
	}

	/** 截图地址 */
	public String getImageUrl(int position) {
		// position must be within the list; callers pass grid positions.
		return list.get(position).getImageUrl();
	}
}
