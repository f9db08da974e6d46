/*
 * Keeps a row of page indicator dots in step with the selected item of an adapter view, looking up
 * the dot drawables by name.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 选中的应用换页面圆点。
 */
public class PageChangeListener implements AdapterView.OnItemSelectedListener {
	private Activity activity;
	private ImageView[] tips;
	private ResourceHelper helper = new ResourceHelper();

	public PageChangeListener(Activity activity, ImageView[] tips) {
		this.activity = activity;
		this.tips = tips;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every dot is reset on each selection, so only the dot at the selected position shows as
		// focused; a position past the array leaves none focused.
		for (int i = 0; i < tips.length; i++) {
			tips[i].setBackgroundResource(helper.getDrawableId(activity,
					i == position ? "jzad_30_icon_page_indicator_focused" : "jzad_30_icon_page_indicator"));
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
