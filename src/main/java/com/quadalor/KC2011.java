/*
 * Hosts the main tab screen, adding four tabs in a fixed order and giving the dial tab's indicator
 * its own click listener. The dial screen reports whether a number is typed through
 * onDialInputChanged (refresh and update do the same). That call stores dialHasInput and relabels
 * the dial tab. onDialTabClicked reads the flag to choose between switching tabs, broadcasting a
 * call, and toggling the dialpad. The created instance is published in several static fields for
 * other screens, and they are cleared together on destroy.
 */
package com.quadalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadalor.activity.contacts.KcContactsListActivity;
import com.quadalor.activity.service.KcSettingActivity;
import com.quadalor.activity.ui.DialInputCallback;
import com.quadalor.activity.ui.DialpadToggle;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.activity.ui.MoreTabHandler;
import com.quadalor.activity.ui.TabController;
import com.quadalor.activity.ui.UiHostActivity;
import com.quadalor.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：拨号、联系人、更多、设置四个标签页。拨号页有号码时拨号标签变为"呼叫"，
 * 再点它即拨出(广播"com.quadalor.dial.call")；没有号码时再点它收起或展开拨号盘。
 */
public class KC2011 extends KcBaseLibTabActivity implements DialInputCallback,
		MoreTabHandler, TabController, UiHostActivity {
	/** 当前主界面(各标签页由此取得回调) */
	public static KC2011 instance;
	/**
	 * Aliases of instance; all of them are set together in onCreate and cleared together in
	 * onDestroy.
	 */
	public static KC2011 mainActivity;
	public static KC2011 tabActivity;
	public static KC2011 uiActivity;
	/** 拨号标签(其中R.id.icon为图标) */
	public static View dialTabView;
	/** 回拨界面已打开 */
	public static boolean callScreenStarted = false;

	/** 标签页：拨号、联系人、更多、设置 */
	public static final String TAB_DIAL = "dial";
	public static final String TAB_CONTACTS = "contacts";
	public static final String TAB_MORE = "more";
	public static final String TAB_SETTING = "setting";

	/**
	 * Tags in the order they were added; changeTab uses its size as the upper bound for an index.
	 */
	private final List<String> tabs = new ArrayList<String>();
	/**
	 * Last value passed to onDialInputChanged; false until the dial screen reports input.
	 */
	private boolean dialHasInput = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_main_tab);
		// The statics are set before addTabs, so any tab screen started while tabs are being added
		// can already reach this instance.
		instance = this;
		mainActivity = this;
		tabActivity = this;
		uiActivity = this;
		KcApplication.getInstance().addActivity(this);
		addTabs();
		// 从推送消息打开时，打开消息所带的链接
		AppNavigator.openLink(getIntent().getStringExtra("messagelink"), this);
	}

	/**
	 * 加入各标签页
	 */
	private void addTabs() {
		addTab(TAB_DIAL, R.string.main_tab_dial, KcDialActivity.class);
		addTab(TAB_CONTACTS, R.string.main_tab_contacts, KcContactsListActivity.class);
		addTab(TAB_MORE, R.string.main_tab_more, KcMoreActivity.class);
		addTab(TAB_SETTING, R.string.main_tab_setting, KcSettingActivity.class);
	}

	/** 加一个标签页 */
	private void addTab(String tag, int labelId, Class<?> screen) {
		// Inflated with attachToRoot false; the TabHost attaches the indicator itself when the tab
		// is added.
		View indicator = LayoutInflater.from(this).inflate(R.layout.kc_tab_indicator,
				getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.tab_label)).setText(labelId);
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabs.add(tag);
		// Only the dial indicator gets a listener. Setting it replaces the tab widget's own click
		// handling for that indicator, which is why onDialTabClicked switches tabs itself.
		if (TAB_DIAL.equals(tag)) {
			dialTabView = indicator;
			indicator.setOnClickListener(new DialTabClickListener(this));
		}
	}

	/** 拨号标签被点击：不在拨号页时切过去；在拨号页时有号码则拨出，否则收起/展开拨号盘 */
	void onDialTabClicked() {
		// For example, on the contacts tab a tap only switches to dial. On dial with a number
		// typed, it broadcasts the call action. On dial with nothing typed, it toggles the pad if
		// the current screen implements DialpadToggle, and otherwise does nothing.
		TabHost host = getTabHost();
		if (!TAB_DIAL.equals(host.getCurrentTabTag())) {
			host.setCurrentTabByTag(TAB_DIAL);
		} else if (dialHasInput) {
			sendBroadcast(new Intent("com.quadalor.dial.call"));
		} else if (getCurrentActivity() instanceof DialpadToggle) {
			((DialpadToggle) getCurrentActivity()).toggleDialpad(dialTabView);
		}
	}

	/**
	 * 切换到第index个标签页(0拨号、1联系人、2更多、3设置，只算已有的页)
	 */
	public static void changeTab(int index) {
		// Ignored when no instance exists or the index is outside the added tabs. With four tabs,
		// changeTab(4) and changeTab(-1) do nothing.
		if (instance != null && index >= 0 && index < instance.tabs.size()) {
			instance.getTabHost().setCurrentTab(index);
		}
	}

	@Override
	public void onDialInputChanged(boolean hasInput) {
		// The flag is stored even when the label view is gone, so the next dial-tab click still
		// sees the new state.
		dialHasInput = hasInput;
		if (dialTabView != null) {
			((TextView) dialTabView.findViewById(R.id.tab_label))
					.setText(hasInput ? R.string.call : R.string.main_tab_dial);
		}
	}

	/**
	 * refresh and update are extra entry points for the same input-state change and behave
	 * identically.
	 */
	@Override
	public void refresh(boolean hasInput) {
		onDialInputChanged(hasInput);
	}

	@Override
	public void update(boolean hasInput) {
		onDialInputChanged(hasInput);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics only if they still point here, so a late destroy of an older instance
		// does not wipe a newer one.
		if (instance == this) {
			instance = null;
			mainActivity = null;
			tabActivity = null;
			uiActivity = null;
			dialTabView = null;
		}
	}
}
