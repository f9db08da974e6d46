/*
 * Binds application entries to the rows of a menu page's list. Each row shows an icon, name, size
 * with download count, a rating and a download bar. The adapter reads straight from the list given
 * to its constructor, so addItems grows that same list and then asks the view to redraw. Icons
 * come from an ImageLoader that can return a drawable at once, or report one later through a
 * callback.
 */
package com.jalmetix.v200;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 菜单的应用列表: 图标、名称、大小和下载次数、评分、下载按钮；可追加下一页。
 */
public class TabListAdapter extends BaseAdapter {
	private JZADTabActivity activity;
	private List<CommentInfo> list;
	private ResourceHelper helper = new ResourceHelper();
	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * The ListView argument is accepted but never stored; only the activity and the list are kept.
	 */
	public TabListAdapter(JZADTabActivity activity, List<CommentInfo> list, ListView listView) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Appends in place to the constructor's list, so the caller's list grows too. An empty items
	 * list still triggers a redraw.
	 */
	public void addItems(List<CommentInfo> items) {
		list.addAll(items);
		notifyDataSetChanged();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View view = helper.inflateView(activity, "jzad_30_tab_list_item");
		CommentInfo info = list.get(position);
		((TextView) helper.findViewByName(activity, "jzad_30_list_item_name", view)).setText(info.getName());
		((TextView) helper.findViewByName(activity, "jzad_30_list_item_info", view)).setText(
				helper.formatSize(info.getFileSize()) + "  " + helper.formatDownloadCount(info.getDownloadCount()));
		((RatingBar) helper.findViewByName(activity, "jzad_30_list_item_star", view)).setRating(helper.toRating(info.getStars()));
		final ImageView icon = (ImageView) helper.findViewByName(activity, "jzad_30_list_item_icon", view);
		// A non-null return is applied right away below. The callback sets the icon whenever the
		// loader later reports an image, possibly after this row has left the screen.
		Drawable drawable = imageLoader.loadDrawable(activity, info.getIconUrl(), "logoIcon", new ImageLoader.ImageCallback() {
			public void imageLoaded(Drawable d, String url) {
				icon.setImageDrawable(d);
			}
		});
		if (drawable != null) {
			icon.setImageDrawable(drawable);
		}
		JZADProgressBar bar = (JZADProgressBar) helper.findViewByName(activity, "jzad_30_list_item_bar", view);
		// Keeps the bar from taking focus, so a focusable child does not block clicks on the list
		// row itself.
		bar.setFocusable(false);
		bar.setOnClickListener(new DownloadClickListener(activity, bar, info, "0", "11", null, null, null, null));
		return view;
	}
}
