/*
 * Runs the top-level tabbed screen: it builds four tabs on a TabHost, wires the title-bar buttons
 * and keeps a download badge current. onCreate registers with AppManager as an UpdateListener and
 * registers a broadcast receiver, then builds the tabs, finds the views, creates the shared
 * AdConfig caches and posts the first badge update. onDestroy undoes those registrations. Badge
 * counts reach updateHandler as messages, and each tab switch sets the title and starts a
 * TabStatsThread with that tab's code. selectTabByCode turns a page code into a tab index plus a
 * page inside the ranking or daren tab.
 */
package com.ralrino.activity.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrino.activity.UGDownManagerActivity;
import com.ralrino.activity.UGSearchActivity;
import com.ralrino.activity.UGWapActivity;
import com.ralrino.activity.base.UGBaseTabActivity;
import com.ralrino.v30.ActionReceiver;
import com.ralrino.v30.AdConfig;
import com.ralrino.v30.AppManager;
import com.ralrino.v30.AppState;
import com.ralrino.v30.FileUtil;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.SdkInitializer;
import com.ralrino.v30.StatsReporter;
import com.ralrino.v30.TabStatsThread;
import com.ralrino.v30.UpdateHandler;
import com.ralrino.v30.UpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class UGMainActivity extends UGBaseTabActivity implements
		View.OnClickListener, TabHost.OnTabChangeListener, UpdateListener {

	private TabHost tabHost;
	private LinearLayout backLayout;
	private TextView titleText;
	private RelativeLayout downInfoLayout;
	private RelativeLayout searchInfoLayout;
	private ImageView downIcon;
	private Button downNumButton;
	private ImageView loadingImage;

	/**
	 * The sampled index image decoded by loadIndexImage; the static get and set methods let other
	 * classes read or replace it.
	 */
	private Bitmap indexBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppState.application = getApplication();

			AppManager.getInstance().init(getApplicationContext(), true);
			// Makes refreshUpdateBadge get called back; onDestroy removes the listener again.
			AppManager.getInstance().addListener(this);

			// 注册广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ralrino.sample.appshop.gone");
			intentFilter.addAction("com.ralrino.sample.appshop.moretotab");
			intentFilter.addAction("com.ralrino.gameSDK.action.main.wap");
			// All three actions go to actionReceiver; onDestroy unregisters it.
			registerReceiver(actionReceiver, intentFilter);

			// setupTabs must come before initViews, and initViews sets titleText. loadIndexImage
			// needs loadingImage, which initViews finds first.
			setupTabs();
			initViews();
			initCaches();
			refreshUpdateBadge();

		} catch (Exception e) {
			// Any setup failure closes the screen rather than leaving it half built.
			finish();
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Runtime.getRuntime().freeMemory();
			ResourceHelper.getInstance().log("@hzy",
					"UGMainActivity--------onDestroy");
			// These cleanup steps share one try block, so an exception skips every later step,
			// including unregisterReceiver, and is discarded.
			AppManager.getInstance().removeListener(this);
			SdkInitializer.release(getApplicationContext());

			ResourceHelper.getInstance().clear();
			System.gc();
			Runtime.getRuntime().freeMemory();

			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
		}
		// Placed outside the try so the flag is reset even when cleanup throws.
		StatsReporter.exiting = false;
	}

	/**
	 * Field initialisers run at construction, so both objects exist before onCreate registers the
	 * receiver or sends to the handler.
	 */
	BroadcastReceiver actionReceiver = new ActionReceiver(this);

	Handler updateHandler = new UpdateHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and opens the exit dialog, the same action as the back layout in
			// onClick.
			ResourceHelper.getInstance().showExitDialog(UGMainActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The order of the tabs fixes the indexes that selectTabByCode uses: 0 recomm, 1 ranking, 2
	 * daren, 3 forum. Tab ids must match the strings in createTabIndicator and onTabChanged.
	 */
	private void setupTabs() {
		// 得到tab
		tabHost = obtainTabHost();

		// tab_推荐
		tabHost.addTab(tabHost
				.newTabSpec("ug_tab_recomm")
				.setIndicator(
						createTabIndicator("ug_tab_recomm"))
				.setContent(new Intent(this, UGRecommActivity.class)));
		// tab_排行
		tabHost.addTab(tabHost.newTabSpec("ug_tab_ranking")
				.setIndicator(
						createTabIndicator("ug_tab_ranking"))
				.setContent(new Intent(this, UGRankingActivity.class)));
		// tab_达人
		tabHost.addTab(tabHost.newTabSpec("ug_tab_daren")
				.setIndicator(
						createTabIndicator("ug_tab_daren"))
				.setContent(new Intent(this, UGDarenActivity.class)));
		// tab_论坛

		Intent intent = new Intent(this, UGWapActivity.class);
		// The forum tab embeds UGWapActivity with the forum link and its title hidden.
		intent.putExtra("waplink", AdConfig.getForumUrl(this));
		intent.putExtra("waptitle", "论坛");
		intent.putExtra("hidetitle", true);
		tabHost.addTab(tabHost
				.newTabSpec("ug_tab_forum")
				.setIndicator(
						createTabIndicator("ug_tab_forum"))
				.setContent(intent));

		// Set only after every tab is added, so selecting the first tab during addTab cannot call
		// onTabChanged while titleText is still null.
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * 创建顶级tab的Indicator
	 */
	private View createTabIndicator(String pcode) {
		View indicator = ResourceHelper.getInstance().inflateLayout(this,
				"ux_game_main_tab_indicator");
		ImageView imv = (ImageView) ResourceHelper.getInstance().findView(this,
				"imv_icon", indicator);
		TextView tv = (TextView) ResourceHelper.getInstance().findView(this,
				"tv_title", indicator);
		View line = ResourceHelper.getInstance().findView(this, "right_line",
				indicator);
		// Every tab except the forum, which is last, shows the right divider. An unknown code
		// keeps the defaults of the inflated layout.
		if ("ug_tab_daren".equals(pcode)) {
			imv.setImageResource(ResourceHelper.getInstance().getDrawableId(
					this, "ux_game_tab_daren_selector"));
			tv.setText("达人");
			line.setVisibility(View.VISIBLE);
		} else if ("ug_tab_recomm".equals(pcode)) {
			imv.setImageResource(ResourceHelper.getInstance().getDrawableId(
					this, "ux_game_tab_recom_selector"));
			tv.setText("推荐");
			line.setVisibility(View.VISIBLE);
		} else if ("ug_tab_ranking".equals(pcode)) {
			imv.setImageResource(ResourceHelper.getInstance().getDrawableId(
					this, "ux_game_tab_ranking_selector"));
			tv.setText("排行");
			line.setVisibility(View.VISIBLE);
		} else if ("ug_tab_forum".equals(pcode)) {
			imv.setImageResource(ResourceHelper.getInstance().getDrawableId(
					this, "ux_game_tab_forum_selector"));
			tv.setText("论坛");
			line.setVisibility(View.GONE);
		}
		return indicator;
	}

	private void startTabLoad(String tabName) {
		// Starts a new thread on every tab switch. Nothing here joins it or cancels it.
		new TabStatsThread(UGMainActivity.this, tabName).start();
	}

	/**
	 * 选择顶级tab
	 * 
	 * @param code
	 */
	private void selectTabByCode(String code) {
		// Codes 102 and unknown codes fall back to the first tab. For example, 105 gives tab 1
		// (ranking) and page 2, its third page. code must not be null, because equals is called on
		// it.
		int tabIndex = 0;
		int subIndex = 0;
		if (code.equals("103")) {
			tabIndex = 1;
			subIndex = 0;
		} else if (code.equals("104")) {
			tabIndex = 1;
			subIndex = 1;
		} else if (code.equals("105")) {
			tabIndex = 1;
			subIndex = 2;
		} else if (code.equals("106")) {
			tabIndex = 1;
			subIndex = 3;
		} else if (code.equals("107")) {
			tabIndex = 2;
			subIndex = 0;
		} else if (code.equals("108")) {
			tabIndex = 2;
			subIndex = 1;
		} else if (code.equals("102")) {
			tabIndex = 0;
			subIndex = 0;
		} else {
			tabIndex = 0;
			subIndex = 0;
		}
		// getCurrentActivity gives the activity inside the tab that was just selected. The recomm
		// and forum tabs ignore subIndex.
		tabHost.setCurrentTab(tabIndex);
		Activity currentActivity = this.getCurrentActivity();
		if (currentActivity instanceof UGRankingActivity) {
			((UGRankingActivity) currentActivity).showPage(subIndex);
		} else if (currentActivity instanceof UGDarenActivity) {
			((UGDarenActivity) currentActivity).showPage(subIndex);
		}
	}

	/**
	 * These static wrappers expose private members, given an instance.
	 */
	public static void selectTab(UGMainActivity mainActivity, String code) {
		mainActivity.selectTabByCode(code);
	}

	public static Button getDownNumButton(UGMainActivity mainActivity) {
		return mainActivity.downNumButton;
	}

	public static ImageView getLoadingImage(UGMainActivity mainActivity) {
		return mainActivity.loadingImage;
	}

	/**
	 * Each view is found by resource name under the decor view. If a name is missing, the field
	 * stays null and the setOnClickListener calls throw, which ends onCreate through its catch.
	 */
	private void initViews() {
		backLayout = (LinearLayout) ResourceHelper.getInstance().findView(this,
				"lay_back", getWindow().getDecorView());
		titleText = (TextView) ResourceHelper.getInstance().findView(this,
				"tv_title", getWindow().getDecorView());
		downInfoLayout = (RelativeLayout) ResourceHelper.getInstance()
				.findView(this, "lay_down_info", getWindow().getDecorView());
		downIcon = (ImageView) ResourceHelper.getInstance().findView(this,
				"imv_down_icon", getWindow().getDecorView());
		downNumButton = (Button) ResourceHelper.getInstance().findView(this,
				"btn_down_num", getWindow().getDecorView());
		// Set by hand because onTabChanged never ran for the first tab.
		titleText.setText("推荐");

		backLayout.setOnClickListener(this);
		downInfoLayout.setOnClickListener(this);
		searchInfoLayout = (RelativeLayout) ResourceHelper.getInstance()
				.findView(this, "ux_search_info", getWindow().getDecorView());
		searchInfoLayout.setOnClickListener(this);
		loadingImage = (ImageView) ResourceHelper.getInstance().findView(this,
				"ux_game_lodingimg", getWindow().getDecorView());
		loadIndexImage();
	}

	private void initCaches() {
		// A map is created only when it is null, so caches that an earlier instance filled survive
		// when the activity is recreated.
		if (AdConfig.bannerCache == null) {
			AdConfig.bannerCache = new HashMap<>();
		}
		if (AdConfig.iconCache == null) {
			AdConfig.iconCache = new HashMap<>();
		}
		if (AdConfig.listCache == null) {
			AdConfig.listCache = new HashMap<>();
		}
		if (AdConfig.detailCache == null) {
			AdConfig.detailCache = new HashMap<>();
		}
		if (AdConfig.imageCache == null) {
			AdConfig.imageCache = new HashMap<>();
		}
		if (AdConfig.dataCache == null) {
			AdConfig.dataCache = new HashMap<>();
		}
		if (AdConfig.extraCache == null) {
			AdConfig.extraCache = new HashMap<>();
		}
	}

	private void loadIndexImage() {
		long timeStart = System.currentTimeMillis();
		String filename = FileUtil.toFileName("imageindex.jpg");
		File file = new File(ResourceHelper.getInstance().getImageDir(),
				filename);
		// If the file is missing, decoding is skipped; the elapsed time is logged either way.
		if (file.exists()) {
			try {
				// 先只读取尺寸，再按不小于250的边长计算采样率
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try (FileInputStream in = new FileInputStream(file)) {
					BitmapFactory.decodeStream(in, null, options);
				}
				int imageWidth = options.outWidth;
				int imageHeight = options.outHeight;
				int scaleSize = 1;
				// Halves both sides while both halves stay at least 250. For example, 1200x800
				// becomes 600x400 with scale 2; then 200 < 250 stops the loop, so inSampleSize is
				// 2. If the bounds decode fails, the sizes are -1 and the scale stays 1.
				while (true) {
					if (imageWidth / 2 < 250 || imageHeight / 2 < 250)
						break;
					imageWidth /= 2;
					imageHeight /= 2;
					scaleSize *= 2;
				}
				BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
				sampleOptions.inSampleSize = scaleSize;

				Bitmap bm;
				// The first decode used up its stream, so the full decode opens a new one.
				try (FileInputStream in = new FileInputStream(file)) {
					bm = BitmapFactory.decodeStream(in, null, sampleOptions);
				}
				// On a failed decode, the previous indexBitmap and the shown image stay as they
				// were.
				if (bm != null && !bm.isRecycled()) {
					indexBitmap = bm;
					loadingImage.setImageDrawable(new BitmapDrawable(bm));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		long timeEnd = System.currentTimeMillis();
		ResourceHelper.getInstance().log("@Time",
				"--------imageindex=" + (timeEnd - timeStart));
	}

	public static Bitmap getIndexBitmap(UGMainActivity mainActivity) {
		return mainActivity.indexBitmap;
	}

	/**
	 * Returns the bitmap it stores, so a caller can assign and use it in one expression.
	 */
	public static Bitmap setIndexBitmap(UGMainActivity mainActivity,Bitmap bitmap){
		mainActivity.indexBitmap = bitmap;
		return bitmap;
	}
	
	// -----------------UpdateListener-----------------------------------------------
	@Override
	public void refreshUpdateBadge() {
		// The badge total adds up four AppManager lists: for example, 2 update + 1 new + 0 pending
		// + 1 finished gives 4. Only the update list size is logged.
		int count = AppManager.getInstance().getUpdateList().size();
		count += AppManager.getInstance().getNewList().size();
		count += AppManager.getInstance().getPendingList().size();
		count += AppManager.getInstance().getFinishedList().size();
		ResourceHelper.getInstance().log("@hzy",
				"--------update.size=" + AppManager.getInstance().getUpdateList().size());
		// Message.obtain makes updateHandler the target. what 0 carries the count in arg1 and what
		// 1 means the count is zero; the handler, not this method, changes the views.
		Message msg = Message.obtain(updateHandler);
		if (count > 0) {
			msg.what = 0;
			msg.arg1 = count;
			msg.sendToTarget();
		} else {
			msg.what = 1;
			msg.sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by id; any other view is ignored.
		if (v.getId() == backLayout.getId()) {
			ResourceHelper.getInstance().showExitDialog(UGMainActivity.this);
		} else if (v.getId() == downInfoLayout.getId()) {
			Intent downIntent = new Intent(UGMainActivity.this,
					UGDownManagerActivity.class);
			startActivity(downIntent);
		} else if (v.getId() == searchInfoLayout.getId()) {
			Intent searchIntent = new Intent(UGMainActivity.this,
					UGSearchActivity.class);
			startActivity(searchIntent);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if ("ug_tab_recomm".equals(tabId)) {
			titleText.setText("推荐");
			// The stats codes 99 to 102 are separate from the page codes 103 to 108 that
			// selectTabByCode uses.
			startTabLoad("99");
		} else if ("ug_tab_daren".equals(tabId)) {
			titleText.setText("达人");
			startTabLoad("100");
		} else if ("ug_tab_ranking".equals(tabId)) {
			titleText.setText("排行");
			startTabLoad("101");
		} else if ("ug_tab_forum".equals(tabId)) {
			// Each time the forum tab is selected, a separate UGWapActivity is also started, and
			// only this copy gets toHomeTab.
			Intent wapIntent = new Intent(UGMainActivity.this,
					UGWapActivity.class);
			wapIntent.putExtra("waplink", AdConfig.getForumUrl(this));
			wapIntent.putExtra("waptitle",
					"论坛");
			wapIntent.putExtra("toHomeTab", true);
			startActivity(wapIntent);
			titleText.setText("论坛");
			startTabLoad("102");
		}
	}
}
