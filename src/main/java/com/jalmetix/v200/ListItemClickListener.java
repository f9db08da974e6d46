/*
 * Maps a tapped list row to an app and opens its detail with the fixed channel "55".
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

import java.util.List;

/**
 * 点击列表里的应用，打开详情（列表的第一行是推荐位）。
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
	private JZADTabActivity activity;
	private List<CommentInfo> list;

	public ListItemClickListener(JZADTabActivity activity, JZADMenuLinearLayout tabView, List<CommentInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift positions, e.g. with one header, position 3 is list index 2; tapping
		// the header gives -1 and is ignored.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index >= 0 && index < list.size()) {
			ItemGridAdapter.openDetail(activity, list.get(index), "55");
		}
	}
}
