/*
 * Main-looper handler that turns load results into UI changes on the shop screen. Positive codes
 * build or refresh the home tabs or the current tab from server or saved data. Negative codes
 * report failures, and msg.arg1 carries the failure detail that is passed on. The two flags record
 * whether saved data is already shown.
 */
package com.jalmetix.v200;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jalmetix.webshop.views.JZADTabActivity;

/**
 * 网店首页的消息: 11/-11 服务器首页，22/-22 本地首页，33/-33 服务器菜单页，44/-44 本地菜单页，55/-55 下一页。
 * 本地数据已显示时，服务器失败不再覆盖它。
 */
public class TabHandler extends Handler {
	private JZADTabActivity activity;
	/**
	 * Set by any successful home result; once it is true, a later server failure keeps what is
	 * shown instead of showing the failure tab.
	 */
	private boolean homeShown = false;
	private boolean tabShown = false;

	public TabHandler(JZADTabActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			homeShown = true;
			JZADTabActivity.runBuildTabs(activity, "service");
			JZADTabActivity.getTabTipLayout(activity).setVisibility(View.GONE);
			break;
		case -11:
			// E.g. if saved home data (22) arrives first and then server error -11 arrives, no
			// failure tab is shown and only the tip is hidden.
			if (!homeShown) {
				JZADTabActivity.runShowSingleTab(activity, "fail", "" + msg.arg1);
			}
			JZADTabActivity.getTabTipLayout(activity).setVisibility(View.GONE);
			break;
		case 22:
			homeShown = true;
			JZADTabActivity.runBuildTabs(activity, "db");
			break;
		case 33:
			JZADTabActivity.runRefreshCurrentTab(activity, "service");
			JZADTabActivity.getTabTipLayout(activity).setVisibility(View.GONE);
			break;
		case -33:
			// The no-data view appears only when no saved tab data is shown.
			if (!tabShown) {
				JZADTabActivity.runShowNoDataView(activity, "" + msg.arg1);
			}
			JZADTabActivity.getTabTipLayout(activity).setVisibility(View.GONE);
			break;
		case 44:
			tabShown = true;
			JZADTabActivity.runRefreshCurrentTab(activity, "db");
			break;
		case -44:
			// A failed saved-tab read clears the flag, so a later server failure shows the no-data
			// view.
			tabShown = false;
			break;
		case 55:
			JZADTabActivity.runLoadMoreResult(activity, "succ");
			break;
		case -55:
			JZADTabActivity.runLoadMoreResult(activity, "fail");
			break;
		}
	}
}
