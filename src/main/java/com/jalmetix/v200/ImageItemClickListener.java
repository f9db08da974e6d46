/*
 * Opens a tapped screenshot's URL in whichever app handles image views; empty URLs are ignored.
 */
package com.jalmetix.v200;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击截图，用系统的图片查看打开大图。
 */
public class ImageItemClickListener implements AdapterView.OnItemClickListener {
	private ImageAdapter adapter;

	public ImageItemClickListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = adapter.getImageUrl(position);
		if (StringUtils.isNotEmpty(url)) {
			parent.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"));
		}
	}
}
