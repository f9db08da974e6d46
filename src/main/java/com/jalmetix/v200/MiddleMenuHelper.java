/*
 * Handles the bottom bar's middle button, which opens and closes a popup listing every tab. Each
 * opening rebuilds the list from the tab widget's current tabs, using each tab's label text. Every
 * entry closes the popup and switches to its tab.
 */
package com.jalmetix.v200;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 底栏中间的菜单按钮: 弹出各菜单的列表，点一个切到那个标签。
 */
public class MiddleMenuHelper implements View.OnClickListener {
	public Button appyunButton;
	public TextView appyunText;
	public Button searchButton;
	public TextView searchText;
	private JZADTabActivity activity;
	private LinearLayout middleLayout;
	private LinearLayout popupContent;
	private PopupWindow popup;

	public MiddleMenuHelper(JZADTabActivity activity, LinearLayout middleLayout, Button middleButton,
			LinearLayout popupContent, PopupWindow popup, String section) {
		this.activity = activity;
		this.middleLayout = middleLayout;
		this.popupContent = popupContent;
		this.popup = popup;
		// Both views get the same handler, so a tap on the button or on its surrounding layout
		// behaves the same.
		middleLayout.setOnClickListener(this);
		middleButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		// A second tap while the popup is open closes it instead of rebuilding it.
		if (popup.isShowing()) {
			popup.dismiss();
			return;
		}
		// Old entries are cleared so tabs added or removed since the last opening are reflected
		// and no tab is listed twice.
		popupContent.removeAllViews();
		final TabHost tabHost = JZADTabActivity.getTabHost(activity);
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			JZADMenuLinearLayout tab = (JZADMenuLinearLayout) tabHost.getTabWidget().getChildTabViewAt(i);
			TextView item = new TextView(activity);
			item.setText(((TextView) JZADTabActivity.getResourceHelper(activity).findViewByName(activity, "jzad_30_tab_widget_text", tab)).getText());
			item.setTextColor(Color.WHITE);
			item.setTextSize(18);
			item.setPadding(20, 16, 20, 16);
			// The loop index is copied into a final local so each entry's listener keeps its own
			// tab position.
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					popup.dismiss();
					tabHost.setCurrentTab(index);
				}
			});
			popupContent.addView(item);
		}
		// The popup is anchored at the bottom and offset upward by the middle layout's height, so
		// it sits above the bar.
		popup.showAtLocation(middleLayout, android.view.Gravity.BOTTOM, 0, middleLayout.getHeight());
	}
}
