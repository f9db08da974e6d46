/*
 * Grid adapter for banners. It supplies a banner layout and code string to ItemGridAdapter and
 * takes each item's picture from its imageUrl field.
 */
package com.jalmetix.v200;

import android.widget.GridView;

import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 横幅推荐位，一页一张大图。
 */
public class BannerGridAdapter extends ItemGridAdapter {
	public BannerGridAdapter(JZADTabActivity activity, List<CommentInfo> list, GridView gridView) {
		super(activity, list, gridView, "jzad_30_banner_item", "66");
	}

	@Override
	protected String imageUrl(CommentInfo info) {
		return info.getImageUrl();
	}
}
