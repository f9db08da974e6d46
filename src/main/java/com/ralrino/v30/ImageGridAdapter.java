/*
 * Adapter for screenshot lists in two modes: the detail grid and a full-screen gallery
 * (bigimgOFdetailClick). Each cell is one ImageView filled through the given ImageLoader with the
 * bigImg placeholder. When a grid is passed, its clicks go to GalleryItemClickListener, which
 * reads mode, activity and images back through the accessors.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralrino.view.UGGallery;

import java.util.List;

/**
 * 截图：详情页的格子（bigimgOFdetail，点击看大图）和全屏画廊（bigimgOFdetailClick）共用
 */
public class ImageGridAdapter extends BaseAdapter
{
	private Activity activity;
	private List<AdInfo> images;
	private String mode;
	private ImageLoader loader;

	public ImageGridAdapter(Activity activity, List<AdInfo> images, String mode, GridView grid,
			UGGallery gallery, ImageLoader loader)
	{
		this.activity = activity;
		// The list is kept by reference, so the caller's changes show on the next redraw.
		this.images = images;
		this.mode = mode;
		this.loader = loader;
		if (grid != null)
		{
			grid.setOnItemClickListener(new GalleryItemClickListener(this));
		}
	}

	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public Object getItem(int position)
	{
		return images.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public String getMode()
	{
		return mode;
	}

	Activity getActivity()
	{
		return activity;
	}

	List<AdInfo> getImages()
	{
		return images;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if ("bigimgOFdetailClick".equals(mode))
		{
			// Only gallery cells get full-size Gallery layout params; grid cells keep the params
			// the grid gives them.
			image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		loader.display(images.get(position).getImageUrl(), image, "Icon_bigImg");
		return image;
	}
}
