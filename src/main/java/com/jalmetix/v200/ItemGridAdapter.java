/*
 * Backs a grid of apps from a list of CommentInfo. getView inflates or reuses the named layout,
 * fills in the name and loads the image through ImageLoader, showing a placeholder until it
 * arrives. Subclasses change the layout, the channel and which image URL is used. openDetail
 * stores the chosen app and channel on the application singleton and then starts the detail
 * activity.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetix.common.CApplication;
import com.jalmetix.webshop.views.JZADDetailActivity;

import java.util.List;

/**
 * 网店的图标格子: 每格一个应用的图片和名称，点击打开它的详情。
 */
public class ItemGridAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<CommentInfo> list;
	private String layout;
	private String channel;
	protected ResourceHelper helper = new ResourceHelper();
	private ImageLoader imageLoader = new ImageLoader();

	public ItemGridAdapter(Activity activity, List<CommentInfo> list, GridView gridView, String layout, String channel) {
		this.activity = activity;
		this.list = list;
		this.layout = layout;
		this.channel = channel;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** 图片的地址，横幅用大图 */
	protected String imageUrl(CommentInfo info) {
		return info.getIconUrl();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView still holds the previous row's image until it is set again below.
		View view = convertView != null ? convertView : helper.inflateView(activity, layout);
		CommentInfo info = list.get(position);
		TextView name = (TextView) helper.findViewByName(activity, "jzad_30_grid_item_name", view);
		if (name != null) {
			name.setText(info.getName());
		}
		final ImageView icon = (ImageView) helper.findViewByName(activity, "jzad_30_grid_item_icon", view);
		// All grid images share the "logoIcon" cache subfolder; the callback sets the image on
		// this row's icon view.
		Drawable drawable = imageLoader.loadDrawable(activity, imageUrl(info), "logoIcon", new ImageLoader.ImageCallback() {
			public void imageLoaded(Drawable d, String url) {
				icon.setImageDrawable(d);
			}
		});
		// A memory hit is shown immediately; otherwise the placeholder stays until the callback
		// sets the loaded image.
		if (drawable != null) {
			icon.setImageDrawable(drawable);
		} else {
			icon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon_recom_img"));
		}
		return view;
	}

	/**
	 * 打开一个应用的详情
	 */
	public void openDetail(int position) {
		// Out-of-range positions are ignored.
		if (position < 0 || position >= list.size()) {
			return;
		}
		openDetail(activity, list.get(position), channel);
	}

	public static void openDetail(Activity activity, CommentInfo info, String channel) {
		// The app and channel are placed on the application singleton before the activity starts,
		// so they are set by the time it opens.
		CApplication.getInstance().setPrimaryInfo(info);
		CApplication.getInstance().setSessionId(channel);
		activity.startActivity(new Intent(activity, JZADDetailActivity.class));
	}
}
