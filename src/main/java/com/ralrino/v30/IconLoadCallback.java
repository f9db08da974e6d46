/*
 * Sets the bitmap only while the view's tag still equals the loaded url, so a reused view does not
 * receive a stale image.
 */
package com.ralrino.v30;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片取到后的回调：view 仍在等这张图（tag 为 url）时放进去
 */
public class IconLoadCallback
{
	private ImageView view;

	public IconLoadCallback(Object owner, ImageView view)
	{
		this.view = view;
	}

	public void onLoaded(String url, Bitmap bitmap)
	{
		if (view != null && url.equals(view.getTag()))
		{
			view.setImageBitmap(bitmap);
		}
	}
}
