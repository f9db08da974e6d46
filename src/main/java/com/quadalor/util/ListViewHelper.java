/*
 * Small static helpers for list and text views: formatText turns server text into styled text,
 * bind shows or hides a title and body pair based on that text, and adjustHeight sizes a ListView
 * to fit all its rows. dialNumber only passes its arguments on to KcCommStaticFunction.callNumber.
 */
package com.quadalor.util;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.commonlyused.KcCommStaticFunction;

/**
 * 列表与文字显示的辅助方法
 */
public class ListViewHelper {
	/**
	 * 服务器下发的文字(可含<font>等标记，换行为\n)转为可显示的文字
	 */
	public static CharSequence formatText(String text) {
		// Newlines become <br> because Html.fromHtml treats a raw newline as plain whitespace;
		// null gives empty text.
		return Html.fromHtml(text == null ? "" : text.replace("\n", "<br>"));
	}

	/**
	 * 有内容时显示标题和内容，否则两者都隐藏
	 */
	public static void bind(TextView title, TextView info, String text, Context context) {
		// info gets new text only when shown; when hidden it keeps its old text, but both views
		// are GONE and take no layout space.
		boolean show = text != null && text.length() > 0;
		if (show) {
			info.setText(formatText(text));
		}
		title.setVisibility(show ? View.VISIBLE : View.GONE);
		info.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 把列表的高度设为所有行的高度之和(放在ScrollView中时全部显示)
	 */
	public static void adjustHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// With no adapter the height is left as it is.
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view and measured without limits, so its
			// natural height is used; every call costs one getView per row.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, e.g. three rows of 40px with a 1px divider give 120 + 2
		// = 122; the list's own padding is not added.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 拨打号码(同KcCommStaticFunction.callNumber：检查网络、登录，首次拨打先提示，再进入回拨界面)
	 */
	public static void dialNumber(String name, String number, String local, Context context) {
		KcCommStaticFunction.callNumber(name, number, local, context);
	}
}
