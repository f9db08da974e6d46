/*
 * Finds the view inside the detail tagged with the image URL and sets the loaded drawable on it. A
 * view since reused for another URL no longer matches, so it is not given a stale image.
 */
package com.jalmetix.v200;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 应用图标加载好后显示在以地址为tag的ImageView上。
 */
public class IconLoadCallback implements ImageLoader.ImageCallback {
	private JZADDetail detail;

	public IconLoadCallback(JZADDetail detail) {
		this.detail = detail;
	}

	public void imageLoaded(Drawable drawable, String imageUrl) {
		View view = detail.findViewWithTag(imageUrl);
		// No match, or a match that is not an ImageView, is skipped.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}
}
