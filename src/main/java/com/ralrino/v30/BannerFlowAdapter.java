/*
 * List adapter for banners that shows each one as a full-size image and opens its link on click.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图：每张一个图片，点击打开它指向的页面
 */
public class BannerFlowAdapter extends BaseAdapter implements View.OnClickListener
{
	private Activity activity;
	private List<AdInfo> banners;
	private ImageLoader loader;

	public BannerFlowAdapter(Activity activity, List<AdInfo> banners, ImageLoader loader)
	{
		this.activity = activity;
		this.banners = banners;
		this.loader = loader;
	}

	@Override
	public int getCount()
	{
		return banners.size();
	}

	@Override
	public Object getItem(int position)
	{
		return banners.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is simply the position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled view is reused only if it is an ImageView; otherwise a new one is made.
		ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image is reloaded on every getView call, which is needed for recycled views that
		// still show an older banner.
		loader.display(banners.get(position).getImageUrl(), image, "Icon_bigImg");
		// The tag is reset on every bind, so a recycled view opens the banner currently shown.
		image.setTag(banners.get(position));
		image.setOnClickListener(this);
		return image;
	}

	@Override
	public void onClick(View v)
	{
		BannerView.open(activity, (AdInfo) v.getTag());
	}
}
