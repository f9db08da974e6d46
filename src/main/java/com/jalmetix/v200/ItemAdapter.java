/*
 * Shows related apps in the shared grid layout with their icons, passing the fixed channel "1212"
 * to the base for detail opens.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.os.Handler;
import android.widget.GridView;

import java.util.List;

/**
 * 详情里的相关应用，点击打开它的详情。
 */
public class ItemAdapter extends ItemGridAdapter {
	public ItemAdapter(Activity activity, List<CommentInfo> list, GridView gridView, Handler handler) {
		super(activity, list, gridView, "jzad_30_grid_item", "1212");
	}
}
