package com.jalmetix.v200;

import android.widget.GridView;

import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 横幅推荐位，一页一张大图。
 */
public class BannerGridAdapter extends ItemGridAdapter {
	public BannerGridAdapter(JZADTabActivity activity, List<ShopItem> list, GridView gridView) {
		super(activity, list, gridView, "jzad_30_banner_item", "66");
	}

	@Override
	protected String imageUrl(ShopItem info) {
		return info.getImageUrl();
	}
}
