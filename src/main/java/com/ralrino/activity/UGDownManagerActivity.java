/*
 * Runs the download manager screen, which switches between a scrolling summary page and a list of
 * apps for one tab. init sets the transition, creates the helpers, builds the summary views and
 * starts UserCenterLoadThread. The static call methods and accessors let other classes apply a
 * loaded UserCenterInfo, show errors, rebuild the counts with refreshLists and open a tab.
 * refreshLists must run before showTab, since the three lists stay null until its first call.
 * showingDownloadList records which content is shown, and the back key and onDestroy use it to
 * return to the summary.
 */
package com.ralrino.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.UserCenterLoadThread;
import com.ralrino.v30.DownManagerBackListener;
import com.ralrino.v30.UpdateAllThread;
import com.ralrino.v30.DownManagerNetworkSettingsListener;
import com.ralrino.v30.UserCenterRetryListener;
import com.ralrino.v30.DownManagerHandler;
import com.ralrino.v30.ResultAdapter;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.AdInfo;
import com.ralrino.v30.UserInfo;
import com.ralrino.v30.UserCenterInfo;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.HistoryManager;
import com.ralrino.v30.DownloadConf;
import com.ralrino.v30.AppManager;
import com.ralrino.v30.StringUtils;
import com.ralrino.v30.StatsReporter;
import com.ralrino.v30.ImageLoader;
import com.ralrino.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UGDownManagerActivity extends UGBaseActivity
		implements View.OnClickListener {

	private TextView userNameView;
	private TextView userPhoneView;
	private TextView tableAllView;
	private TextView tableWeekView;
	private TextView updateCountView;
	private TextView finishedCountView;
	private TextView downingCountView;
	private TextView gaugeInfo;
	private TextView titleView3;

	private List updateList;
	private List downloadingList;
	private List finishedList;

	private LinearLayout updateLayout;
	private LinearLayout downingLayout;
	private LinearLayout finishedLayout;

	private Button mvButton;

	private ImageView appIcon;
	private ImageView bannerOne;
	private ImageView bannerTwo;

	private TableRow statsRowBottom;
	private TableRow statsRowTop;

	private HistoryManager activityHelper;
	private ImageLoader imageLoader;
	private DataRequester appRepository;

	private ResourceHelper viewFinder;

	private ListView listView;
	private ResultAdapter downloadAdapter;
	private VerticalScrollView scrollView;
	private int fadeAnim;
	private int holdAnim;
	/**
	 * The three lists are created on the first refreshLists call and afterwards only cleared and
	 * refilled, so the same list objects stay in the fields.
	 */
	private boolean listInitialized = false; // 标记下载列表是否初始化
	/**
	 * True only while listView is the content view; showTab sets it and showMyDownloads clears it.
	 */
	private boolean showingDownloadList = false;

	/**
	 * Public and created with this activity at construction; refreshDownloadCount sends its
	 * messages here.
	 */
	public Handler handler = new DownManagerHandler(
			this);

	// 初始化得相关操作
	void init() {
		
		fadeAnim = ResourceHelper.getInstance().getAnimId(this,
				"ux_game_2_activity_fade");
		holdAnim = ResourceHelper.getInstance().getAnimId(this,
				"ux_game_2_activity_hold");
		overridePendingTransition(fadeAnim, holdAnim);

		activityHelper = new HistoryManager(this);
		imageLoader = new ImageLoader(this);
		viewFinder = ResourceHelper.getInstance();
		appRepository = new DataRequester(this);

		initViews();

		new UserCenterLoadThread(this).start();
	}

	
	// 初始化界面
	void initViews() {
		
		scrollView = (VerticalScrollView) ResourceHelper.getInstance()
				.inflateLayout(this, "ux_game_downmanger");
		
		// The summary page becomes the content first, so the decor-view and scrollView lookups
		// below find views already in the window.
		setContentView(scrollView);

		gaugeInfo = (TextView) ResourceHelper.getInstance().findView(this,
				"tv_gauge_info", getWindow().getDecorView());
		
		gaugeInfo.setVisibility(View.VISIBLE);
		gaugeInfo.setText("正在加载...");

		titleView3 = (TextView) ResourceHelper.getInstance().findView(this,
				"tv_title", getWindow().getDecorView());
		titleView3.setText("我的下载");

		LinearLayout backButton = (LinearLayout) ResourceHelper.getInstance()
				.findView(this, "lay_back",
						getWindow().getDecorView());

		backButton.setOnClickListener(new DownManagerBackListener(
						this));

		backButton.setVisibility(View.VISIBLE);

		// downInfoLayout and searchInfoLayout are not declared in this class, so they come from
		// the superclass chain. The right-align rule is added to searchInfoLayout's existing
		// layout params object.
		downInfoLayout.setVisibility(View.GONE);
		searchInfoLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchInfoLayout
				.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Inflated on its own and not attached to anything; showTab later makes it the whole
		// content view.
		listView = (ListView) viewFinder.inflateLayout(this,
				"ux_game_tab_content_list_listview");

		appIcon = (ImageView) viewFinder.findView(this,
				"ux_game_appicon", scrollView);
		bannerOne = (ImageView) viewFinder.findView(this,
				"ux_game_mvone", scrollView);
		bannerTwo = (ImageView) viewFinder.findView(this,
				"ux_game_mvtwo", scrollView);

		userNameView = (TextView) viewFinder.findView(this,
				"ux_game_username", scrollView);
		userPhoneView = (TextView) viewFinder.findView(this,
				"ux_game_userphone", scrollView);

		tableAllView = (TextView) viewFinder.findView(this,
				"ux_game_table_all", scrollView);

		tableWeekView = (TextView) viewFinder.findView(this,
				"ux_game_table_week", scrollView);

		updateCountView = (TextView) viewFinder.findView(this,
				"ux_game_update_num", scrollView);

		finishedCountView = (TextView) viewFinder.findView(this,
				"ux_game_finshdown_num", scrollView);

		downingCountView = (TextView) viewFinder.findView(this,
				"ux_game_downing_num", scrollView);

		mvButton = (Button) viewFinder.findView(this, "ux_game_mv_bt",
				scrollView);

		updateLayout = (LinearLayout) viewFinder.findView(this,
				"ux_game_update", scrollView);

		finishedLayout = (LinearLayout) viewFinder.findView(this,
				"ux_game_finshdown", scrollView);

		downingLayout = (LinearLayout) viewFinder.findView(this,
				"ux_game_downing", scrollView);

		statsRowTop = (TableRow) viewFinder.findView(this,
				"ux_game_tablerow1", scrollView);
		statsRowBottom = (TableRow) viewFinder.findView(this,
				"ux_game_tablerow2", scrollView);

		// The button, the three tab rows and, once loaded, the two banners all route clicks to
		// onClick, which tells them apart by type and id.
		mvButton.setOnClickListener(this);

		updateLayout.setOnClickListener(this);
		finishedLayout.setOnClickListener(this);
		downingLayout.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Finishes when AppManager is not ready, or when the saved state carries HomeExit and the
		// stored exit flag is "0" or empty.
		if (!AppManager.getInstance().isReady()) {
			finish();
		}

		// 退出关闭
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("HomeExit")) {

				if (StatsReporter.getExitFlag(this).equals("0")
						|| StatsReporter.getExitFlag(this).equals("")) {
					finish();
				}

			}
		}

		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// If a tab list is still showing, the summary page and default title are restored before
		// the activity unregisters from AppManager.
		if (showingDownloadList) {
			showMyDownloads();
		}

		AppManager.getInstance().unregister(this);
	}

	// 根据信息初始化界面
	private void applyState(UserCenterInfo state) {

		// 用户信息
		if (state.getUserFlag() != 0) {
			appIcon.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.VISIBLE);
			userPhoneView.setVisibility(View.VISIBLE);

			UserInfo userInfo = state.getUserInfo();

			imageLoader.loadImage(userInfo.getIconUrl(),
					appIcon, "Icon_logo");
			if (StringUtils.isNotEmpty(userInfo.getName())) {
				userNameView.setText(userInfo.getName());
			}
			if (StringUtils.isNotEmpty(userInfo.getPhone())) {
				userPhoneView.setText(userInfo.getPhone());
			}

		} else {
			appIcon.setVisibility(View.GONE);
			userNameView.setVisibility(View.GONE);
			userPhoneView.setVisibility(View.GONE);
		}

		// 排行信息
		if (state.getRankFlag() != 0) {
			statsRowTop.setVisibility(View.VISIBLE);
			statsRowBottom.setVisibility(View.VISIBLE);

			UserInfo userInfo = state.getUserInfo();
			if (userInfo != null) {
				tableAllView.setText(userInfo.getTotalRank() + "");
				tableWeekView.setText(userInfo.getWeekRank() + "");
			}

		} else {

			statsRowTop.setVisibility(View.GONE);
			statsRowBottom.setVisibility(View.GONE);
		}

		// 轮播图信息
		List bannerInfo = state.getBannerList();
		showBanners(bannerInfo);
	}

	// 出错处理
	private void showError(String resultCode) {
	
		gaugeInfo.setVisibility(View.VISIBLE);

		// A missing network is checked before the result code, so with no network the code is
		// ignored and a tap goes to the network settings listener.
		if (viewFinder.getNetworkType(this).equals(
				"_NO_NETWORK")) {

			gaugeInfo
					.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
			gaugeInfo.setOnClickListener(new DownManagerNetworkSettingsListener(
					this));
		} else {
			String trueValue;
			// Both "101001" and "201001" give the server-busy text, and any other code gives the
			// generic text; resultCode must be non-null. For example, "201001" shows the
			// server-busy line followed by the retry prompt, and a tap then runs
			// UserCenterRetryListener.
			if (!resultCode
					.equals("101001")) {
				if (!resultCode
						.equals("201001")) {
					trueValue = "\n\n当前加载不给力,请稍后再试";
				} else {
					trueValue = "\n\n服务器网络繁忙,请稍后再试";
				}
			} else {
				trueValue = "\n\n服务器网络繁忙,请稍后再试";
			}
			gaugeInfo.setText(trueValue
					+ "\n\n点击屏幕尝试重新获取数据");
			gaugeInfo.setOnClickListener(new UserCenterRetryListener(
					this));
		}
	}

	// 显示轮播图
	private void showBanners(List bannerInfo) {
		
		// Nothing happens with fewer than two banners, so a single banner leaves both views as
		// they were; beyond two, only items 0 and 1 are used. Each URL is kept as its view's tag
		// for onClick.
		if (bannerInfo != null && bannerInfo.size() != 0) {
			if (bannerInfo.size() >= 2) {

				String imgUrlOne = ((AdInfo) bannerInfo.get(0)).getImageUrl();
				String imgUrlTwo = ((AdInfo) bannerInfo.get(1)).getImageUrl();

				bannerOne.setTag(imgUrlOne);
				bannerTwo.setTag(imgUrlTwo);

				imageLoader.loadImage(imgUrlOne, bannerOne,
						"Icon_bigImg");
				
				bannerOne.setOnClickListener(this);
				
				imageLoader.loadImage(imgUrlTwo, bannerTwo,
						"Icon_bigImg");
				
				bannerTwo.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// 按钮：启动后台任务
		if (v instanceof Button) {
			new UpdateAllThread(this).start();
		}
		// 显示轮播图
		else if (v instanceof ImageView) {
			String imgTag = (String) v.getTag();
			List images = new ArrayList();
			AdInfo info = new AdInfo();
			info.setImageUrl(imgTag);
			images.add(info);

			viewFinder.showBigImages(this, 0, images);
		}
		// 显示可更新应用
		else if (v.getId() == updateLayout.getId()) {
			titleView3.setText("可更新");
			showTab(0);
		}
		// 显示下载完成应用
		else if (v.getId() == finishedLayout.getId()) {
			titleView3.setText("已下载");
			showTab(1);
		}
		// 显示正在下载应用
		else {
			titleView3.setText("下载中");
			showTab(2);
		}

	}

	// 退出事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = true;
		// Back is always consumed: from a tab list it returns to the summary, and from the summary
		// it finishes. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showingDownloadList) {
				showMyDownloads();
				isReturn = true;
			} else {
				finish();
				isReturn = true;
			}
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}

		return isReturn;
	}

	// 刷新列表
	private synchronized void refreshLists() {

		List updateApps = AppManager.getInstance()
				.getUpdateList();

		ResourceHelper.getInstance().log(
				"@dev",
				"--------update.size(DM)="
						+ AppManager.getInstance().getUpdateList()
								.size()
						+ "  isInitlist="
						+ listInitialized);

		// 可更新应用列表
		if (!listInitialized) {
			updateList = new ArrayList();
			finishedList = new ArrayList();
			downloadingList = new ArrayList();

			listInitialized = true;
		} else {
			updateList.clear();
			finishedList.clear();
			downloadingList.clear();
		}

		// 添加可更新应用列表
		updateList.addAll(updateApps);
		// 过滤数据 已下载，更新完成的数据
		Map tepMap = new HashMap();
		// The download map is copied into a new HashMap and the loop walks that copy, so the order
		// of finishedList follows HashMap iteration and is not fixed.
		tepMap.putAll(AppManager.getInstance()
				.getDownloadMap());
		for (String key : (Set<String>) tepMap.keySet()) {
			DownloadConf item = (DownloadConf) tepMap
					.get(key);

			// Status 205 always lands in finishedList, whichever branch runs. Status 206 lands
			// there only when findApp returns a detail whose download state is 2. All other
			// statuses are skipped, and a 206 item with no detail is dropped.
			if (item.status == 205
					|| item.status == 206) {
				AdInfo detail = appRepository
						.findApp(item.appId);
				if (detail != null && detail.getDownloadState() == 2) {
					finishedList.add(item);
				} else if (item.status == 205) {
					finishedList.add(item);
				}
			}
		}

		// 正在下载应用列表
		List barList = AppManager.getInstance()
				.getDownloadingList();
		List pauseList = AppManager.getInstance().getPausedList();
		List waitList = AppManager.getInstance().getWaitingList();

		// The list is ordered paused (failed ones too, which 继续 resumes), then downloading, then waiting.
		downloadingList.addAll(pauseList);
		downloadingList.addAll(AppManager.getInstance().getFailedList());
		downloadingList.addAll(barList);
		downloadingList.addAll(waitList);

		ResourceHelper.getInstance().log(
				"@dev",
				"--------downlist.size(DM)="
						+ downloadingList.size());

		// With two updates, one finished and four in progress, the labels read 可更新(2), 已下载(1) and
		// 下载中(4).
		updateCountView
				.setText("可更新(" + updateList.size() + ")");
		finishedCountView
				.setText("已下载(" + finishedList.size() + ")");
		downingCountView
				.setText("下载中(" + downloadingList.size() + ")");
	}

	/**
	 * <p>
	 * 显示下载信息 暂停,可更新,已下载
	 * </p>
	 * 
	 * @param pos
	 *            0 可更新, 1 已下载, 其他 下载中
	 */
	private void showTab(int pos) {

		gaugeInfo.setVisibility(View.VISIBLE);
		gaugeInfo.setText("正在加载...");

		List currentList = new ArrayList();
		List configs;
		String flag;

		if (pos == 0) {
			configs = updateList;

		} else if (pos == 1) {// 已下载
			configs = finishedList;

		} else {// 下载中
			configs = downloadingList;
		}

		// Each element is read as a DownloadConf and its appId is looked up with getAppDetail, so
		// currentList holds one AdInfo per config at the same index. Both lists go to
		// ResultAdapter with the code "306". An empty list returns to the summary instead.
		if (configs.size() > 0) {
			for (int i = 0; i < configs.size(); i++) {
				AdInfo detail = appRepository
						.getAppDetail(((DownloadConf) configs.get(i)).appId);
				currentList.add(detail);
			}

			flag = "306";

			downloadAdapter = new ResultAdapter(this,
					flag, currentList, configs, imageLoader);

			listView.setAdapter(downloadAdapter);

			// Replaces the summary page; showingDownloadList marks this so the back key and
			// onDestroy can restore the summary.
			setContentView(listView);

			showingDownloadList = true;

		} else {
			showMyDownloads();
		}

		// The loading text set at the top is hidden again in the same call, whichever branch ran.
		gaugeInfo.setVisibility(View.GONE);
	}

	 // 跳转至我的下载应用界面
	private void showMyDownloads() {
		titleView3.setText("我的下载");
		setContentView(scrollView);
		showingDownloadList = false;
	}

	/**
	 * <p>
	 * 刷新下载个数
	 * </p>
	 * 
	 */
	@Override
	public void refreshDownloadCount() {
		// The refresh is posted to the handler as message 0 instead of being run here.
		Message msg = Message.obtain(handler);
		msg.what = 0;
		msg.sendToTarget();
	}

	/**
	 * These static methods let other classes read fields of a given activity or call its private
	 * methods; each one simply forwards to the activity.
	 */
	public static TextView getGaugeInfo(
			UGDownManagerActivity activity) {
		return activity.gaugeInfo;
	}

	public static HistoryManager getActivityHelper(
			UGDownManagerActivity activity) {
		return activity.activityHelper;
	}

	public static void callShowTab(
			UGDownManagerActivity activity, int position) {
		activity.showTab(position);
	}

	public static void callApplyState(
			UGDownManagerActivity activity, UserCenterInfo state) {

		activity.applyState(state);
	}

	public static void callShowError(
			UGDownManagerActivity activity, String resultCode) {

		activity.showError(resultCode);
	}

	public static void callShowBanners(
			UGDownManagerActivity activity, List bannerInfo) {

		activity.showBanners(bannerInfo);
	}

	public static boolean isShowingDownloadList(
			UGDownManagerActivity activity) {

		return activity.showingDownloadList;
	}

	public static void callShowMyDownloads(
			UGDownManagerActivity activity) {

		activity.showMyDownloads();
	}

	public static void callRefreshLists(
			UGDownManagerActivity activity) {

		activity.refreshLists();
	}

	public static TextView getTitleView(
			UGDownManagerActivity activity) {

		return activity.titleView3;
	}

}
