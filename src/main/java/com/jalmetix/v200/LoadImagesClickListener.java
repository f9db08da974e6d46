/*
 * On a click, turns the detail's screenshot URL string into a row of thumbnails, replacing the
 * text prompt shown on slow connections. It splits the stored URLs, wraps each in a CommentInfo,
 * sizes a GridView to one row, and attaches an ImageAdapter plus an item click listener built on
 * that same adapter.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalmetix.webshop.component.JZADDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 2G网络时点击截图提示: 仍然加载截图。
 */
public class LoadImagesClickListener extends DetailListener {
	public LoadImagesClickListener(JZADDetail detail, CommentInfo info, Activity activity) {
		super(detail, activity, info);
	}

	public void onClick(View v) {
		List<CommentInfo> images = new ArrayList<CommentInfo>();
		// URLs are joined by "§"; an empty string still splits into one entry, so the grid always
		// gets at least one column.
		for (String url : info.getImageUrls().split("§")) {
			CommentInfo image = new CommentInfo();
			image.setImageUrl(url);
			images.add(image);
		}
		GridView grid = JZADDetail.getImageGrid(detail);
		JZADDetail.getImageTextLayout(detail).setVisibility(View.GONE);
		grid.setVisibility(View.VISIBLE);
		grid.setNumColumns(images.size());
		// The grid is one row wide: column count times the thumbnail width in pixels, e.g. 3
		// images at 60 dip on density 1.5 give 3 * 90 = 270 px.
		grid.setLayoutParams(new LinearLayout.LayoutParams(images.size()
				* JZADDetail.getResourceHelper(detail).dipToPx(activity, JZADDetail.getThumbnailWidth(detail)),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageAdapter adapter = new ImageAdapter(activity, images, grid, null, "bigimgOFdetail");
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ImageItemClickListener(adapter));
	}
}
