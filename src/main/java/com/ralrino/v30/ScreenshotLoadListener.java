/*
 * Builds the screenshot strip on demand. It splits the app's image URL string on "§" into one
 * AdInfo per link, hides the text layout and shows the grid as a single row of columns. The new
 * ImageGridAdapter is stored on the activity before it is set on the grid.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralrino.activity.UGDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 2G 下点击“需要加载图片”：载入截图
 */
public class ScreenshotLoadListener implements View.OnClickListener
{
	private UGDetailActivity activity;
	private AdInfo app;

	public ScreenshotLoadListener(UGDetailActivity activity, AdInfo app)
	{
		this.activity = activity;
		this.app = app;
	}

	@Override
	public void onClick(View v)
	{
		List<AdInfo> images = new ArrayList<AdInfo>();
		// A string without separators yields one image; "a§b§c" yields three.
		for (String link : app.getImageUrls().split("§"))
		{
			AdInfo image = new AdInfo();
			image.setImageUrl(link);
			images.add(image);
		}
		GridView grid = UGDetailActivity.getImageUrlsGrid(activity);
		UGDetailActivity.getImageUrlsTextLayout(activity).setVisibility(View.GONE);
		grid.setVisibility(View.VISIBLE);
		grid.setNumColumns(images.size());
		// Width is one 212 dp column per image. For example, three images give a grid three times
		// the pixel width of one column, with height left to wrap its content.
		grid.setLayoutParams(new LinearLayout.LayoutParams(images.size()
				* ResourceHelper.getInstance().dpToPxSize(activity, 212.0f),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageGridAdapter adapter = new ImageGridAdapter(activity, images, "bigimgOFdetail", grid, null,
				UGDetailActivity.getImageLoader(activity));
		UGDetailActivity.setBigImageAdapter(activity, adapter);
		grid.setAdapter(adapter);
	}
}
