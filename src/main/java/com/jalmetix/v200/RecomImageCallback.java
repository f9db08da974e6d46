/*
 * After a recommended image loads, finds the view tagged with that image URL anywhere under the
 * tab host and sets the drawable on it.
 */
package com.jalmetix.v200;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 推荐大图加载好后显示在以图片地址为tag的ImageView上。
 */
public class RecomImageCallback implements ImageLoader.ImageCallback {
	private JZADTabActivity activity;

	public RecomImageCallback(JZADTabActivity activity) {
		this.activity = activity;
	}

	public void imageLoaded(Drawable drawable, String imageUrl) {
		View view = JZADTabActivity.getTabHost(activity).findViewWithTag(imageUrl);
		// If no view has that tag, or the tagged view is not an ImageView, the loaded image is
		// dropped.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}
}
