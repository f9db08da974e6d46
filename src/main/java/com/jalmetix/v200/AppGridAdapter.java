/*
 * Grid adapter for recommended apps. It only supplies ItemGridAdapter with a fixed item layout
 * name and code string.
 */
package com.jalmetix.v200;

import android.widget.GridView;

import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 应用推荐位，一页四个应用。
 */
public class AppGridAdapter extends ItemGridAdapter {
	public AppGridAdapter(JZADTabActivity activity, List<CommentInfo> list, GridView gridView, Object ref) {
		super(activity, list, gridView, "jzad_30_grid_item", "1010");
	}
}
