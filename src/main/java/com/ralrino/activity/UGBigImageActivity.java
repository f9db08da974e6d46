/*
 * Shows a full-screen gallery of images chosen elsewhere: onCreate runs init, which inflates the
 * large-image layout and calls setupGallery. setupGallery reads the image list and starting index
 * from the AppState singleton, so both must be set before this activity starts. It binds them to a
 * UGGallery through an ImageGridAdapter that shares this activity's ImageLoader.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrino.v30.ImageGridAdapter;
import com.ralrino.v30.GalleryItemClickListener;
import com.ralrino.v30.AppState;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.ImageLoader;
import com.ralrino.view.UGGallery;

import java.util.List;

public class UGBigImageActivity extends Activity {

	private RelativeLayout rootLayout;

	private ImageLoader imageLoader;
	private Activity hostActivity;
	/**
	 * 图片集适配器
	 */
	private ImageGridAdapter galleryAdapter;

	/**
	 * <p>
	 * 初始化
	 * </p>
	 */
	void init() {
		hostActivity = this;
		imageLoader = new ImageLoader(
				hostActivity);
		rootLayout = (RelativeLayout) ResourceHelper.getInstance().inflateLayout(
				hostActivity, "ux_game_detail_bigimg_large");
		setContentView(rootLayout);
		setupGallery();
	}

	/**
	 * <p>
	 * 初始化图片集
	 * </p>
	 */
	void setupGallery() {
		List gallerys = AppState.getInstance().imageList;
		int position = AppState.getInstance().imageIndex;

		UGGallery gallery = (UGGallery) ResourceHelper.getInstance().findView(
				hostActivity, "ux_game_tab_content_recom_GuidePages",
				rootLayout);
		ViewGroup viewGroup = (ViewGroup) ResourceHelper.getInstance().findView(
				hostActivity, "ux_game_tab_content_recom_ViewGroup",
				rootLayout);

		viewGroup.removeAllViews();
		// The indicator group is emptied first and hidden when there is exactly one image; with
		// more images it stays visible.
		if (gallerys.size() == 1) {
			viewGroup.setVisibility(View.GONE);
		}

		galleryAdapter = new ImageGridAdapter(hostActivity,
				gallerys, "bigimgOFdetailClick", null, gallery, imageLoader);

		gallery.setAdapter(galleryAdapter);

		// The selection is set after the adapter, so the stored index refers to an existing item.
		gallery.setSelection(position);

		gallery.setOnItemClickListener(new GalleryItemClickListener(
				galleryAdapter));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

}
