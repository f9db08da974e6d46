/*
 * Runs a recommendation screen: a list of app ads under a header with a rotating banner and three
 * shortcut tiles, plus a load-more footer for paging. onCreate hands off to init, which sets up
 * helpers and calls initViews; initViews inflates the layout and posts InitLoadRunnable to the
 * shared RecommHandler after 10 ms. Loading outcomes come back through the static bridge methods:
 * handleDataLoaded, handleLoadError and handleLoadMoreResult. Helper classes in another package
 * read and write the private paging state through the static accessors, which take the activity as
 * an argument. That state is pageIndex, totalCount, loadedCount, loadState, pendingCount and the
 * two responses.
 */
package com.ralrino.activity.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.activity.UGTodayRecomActivity;
import com.ralrino.v30.LoadMoreClickListener;
import com.ralrino.v30.BillboardRequestThread;
import com.ralrino.v30.BillboardUpdateThread;
import com.ralrino.v30.InitLoadRunnable;
import com.ralrino.v30.NetworkSettingClickListener;
import com.ralrino.v30.SkipClickListener;
import com.ralrino.v30.BillboardRefreshRunnable;
import com.ralrino.v30.PageLoadThread;
import com.ralrino.v30.LoadMoreNetworkClickListener;
import com.ralrino.v30.LoadMoreDelayRunnable;
import com.ralrino.v30.RecommHandler;
import com.ralrino.v30.RecommScrollListener;
import com.ralrino.v30.RecommListAdapter;
import com.ralrino.v30.BannerFlowAdapter;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.AdInfo;
import com.ralrino.v30.SearchResponse;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.HistoryManager;
import com.ralrino.v30.StringUtils;
import com.ralrino.v30.StatsReporter;
import com.ralrino.v30.ImageLoader;
import com.ralrino.view.UGCircleFlowIndicator;
import com.ralrino.view.UGMyViewFlow;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields are first assigned in init or initViews, so the bridge methods are only meaningful
 * after onCreate has taken the init path rather than the finish path.
 */
public class UGRecommActivity extends Activity {

	private DataRequester requester;
	private ImageLoader loader;
	// 面向资源ID编程的帮助类
	private ResourceHelper helper;
	// 点击发送统计的辅助类
	private HistoryManager sender;
	// 首次进入时加载的APP数据集合对象
	private SearchResponse recomResponse;
	// 加载更多的APP数据集合对象
	private SearchResponse pageResponse;
	// 应用推荐且内嵌ListView 适配器
	private RecommListAdapter recomAdapter;
	// ###########################################//
	// # 应用推荐且内嵌ListView布局中各个组件
	// ###########################################//
	// 布局
	private RelativeLayout rootLayout;
	
	// ListView对象
	private ListView listView;

	// 提示信息
	private TextView infoText;

	// ################################################//
	// # 应用推荐且内嵌ListView布局中的【查看更多】布局组件
	// ################################################//
	// 布局
	private LinearLayout loadMoreLayout;
	// 进度条
	private ProgressBar loadMoreBar;
	// 按钮
	private Button loadMoreButton;

	// ##################//
	// # 应用推荐内嵌的轮播
	// ##################//
	private FrameLayout lunboLayout;

	// 轮播图的数量
	private int imageNum = 1;
	// 标记存储轮播图数量标记的变量
	private SharedPreferences prefs;

	// ##################//
	// # 记录分页加载的状态
	// ##################//
	// 当前的分页号
	private int pageIndex = 1;
	// 数据总数
	private int totalCount = 1000;
	// 加载更多时状态：1代表可加载
	private int loadState = 1;
	// 已加载的数量
	private int loadedCount = 0;

	// ##################//
	// # 持有Handler
	// ##################//
	// 持有Handler
	private Handler handler = new RecommHandler(this);

	/**
	 * Read and written only through setPendingCount and getPendingCount; nothing in this class
	 * uses it directly.
	 */
	private int pendingCount = 0;

	// 状态码
	private String statusCode = "";

	// 供内部类访问 loadedCount
	public static int getLoadedCount(UGRecommActivity activity) {
		// Each public static method below returns or assigns one private member, or calls one
		// private method, for the given activity; the setters return the value they were passed.
		return activity.loadedCount;
	}

	// 供内部类访问 pendingCount
	public static int setPendingCount(UGRecommActivity activity,
			int pendingCount) {
		activity.pendingCount = pendingCount;
		return pendingCount;
	}

	// 供内部类访问 recomResponse
	public static SearchResponse setRecomResponse(UGRecommActivity activity,
			SearchResponse recomResponse) {
		activity.recomResponse = recomResponse;
		return recomResponse;
	}

	/*
	 * 绑定APP列表
	 */
	private void bindRecommList(View view) {
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		listView.addHeaderView(view);
		// 递交给页面两个集合，为了向后台发送统计
		List<AdInfo> responseADs = recomResponse.getAdList();
		// The ids are collected before the null check, so helper.collectIds is also called when
		// the ad list is null or empty.
		List<String> ids = helper.collectIds(responseADs);
		if (responseADs != null && responseADs.size() > 0) {
			// The first page sets the loaded count directly; for example, 20 ads against the
			// default total of 1000 leaves 20 < 1000, so the footer is added.
			loadedCount = responseADs.size();
			recomAdapter = new RecommListAdapter(UGRecommActivity.this, responseADs, ids,
					loader);
			// The footer is removed first so that re-adding it never leaves two copies attached to
			// the list.
			listView.removeFooterView(loadMoreLayout);
			if (loadedCount < totalCount) {
				listView.addFooterView(loadMoreLayout);
			}
			listView.setAdapter(recomAdapter);
			listView.setBackgroundColor(0xFFFFFF);
			listView.setDividerHeight(0);
			rootLayout.setBackgroundColor(Color.WHITE);
			RecommScrollListener gridViewListener = new RecommScrollListener(
					UGRecommActivity.this);
			listView.setOnScrollListener(gridViewListener);
		}
		// Runs whether or not any ads were bound, so the billboard refresh is scheduled even for
		// an empty list.
		scheduleRefresh();
	}

	/*
	 * 生成精彩轮播
	 */
	private void setupBannerFlow(FrameLayout rootView,
			List<AdInfo> responseADs) {
		// All three views are looked up by resource name inside the banner's root view, not in the
		// activity layout.
		final UGMyViewFlow viewFlow = (UGMyViewFlow) helper
				.findView(this, "ux_game_tab_content_recom_page_flow",
						rootView);
		LinearLayout indicatorLayout = (LinearLayout) helper
				.findView(this,"ux_game_tab_content_recom_group_lay",
						rootView);
		UGCircleFlowIndicator indicator = (UGCircleFlowIndicator) helper
				.findView(this,
						"ux_game_tab_content_recom_group_view",
						rootView);
		// 对轮播图片的存储变量清零
		imageNum = 1;
		// 初始化数据
		final int adImageNum = responseADs.size();

		// The banner height comes from helper.getScaledSize applied to 185.3, and the 2 dip margin
		// is converted to pixels by dip2px before being applied on all four sides.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, helper
						.getScaledSize(UGRecommActivity.this, 185.3F));
		int margin = helper.dip2px(this,2F);
		params.setMargins(margin, margin, margin, margin);
		viewFlow.setLayoutParams(params);
		viewFlow.setAdapter(new BannerFlowAdapter(this,
				responseADs, loader));
		viewFlow.setParentView(listView);
		// The side buffer is set to the ad count, so every banner image is held by the flow.
		viewFlow.setmSideBuffer(adImageNum);
		viewFlow.setFlowIndicator(indicator);
		viewFlow.setSelection(0);
		// 只有一张图片的时候不需要轮播
		if (adImageNum == 1) {
			indicatorLayout.setVisibility(View.GONE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
			viewFlow.setTimeSpan(5000);
			viewFlow.startAutoFlowTimer();
		}

	}

	// 供内部类访问 onDataLoaded(String)
	public static void handleDataLoaded(UGRecommActivity activity,
			String dataSource) {
		activity.onDataLoaded(dataSource);
	}

	// 显示网络加载的最终结果
	private void showLoadError(String code) {
		infoText.setVisibility(View.VISIBLE);

		// The network type is checked first, so with no connection the server code is ignored and
		// tapping the text opens network settings.
		String netStatus = helper.getNetworkType(this);
		if (netStatus.equals("_NO_NETWORK")) {
			infoText.setText("\n\n网络未连接" + "\n\n点击屏幕尝试设置网络连接");
			infoText.setOnClickListener(new NetworkSettingClickListener(this));
		} else {
						String msg = "";
			// Codes 101001 and 201001 give the same busy message; any other code gives the generic
			// one. Either way the prompt to tap and retry is appended.
			if (code.equals("101001")) {
				msg = "\n\n服务器网络繁忙,请稍后再试";
			} else if (code.equals("201001")) {
				msg = "\n\n服务器网络繁忙,请稍后再试";
			} else {
				msg = "\n\n当前加载不给力,请稍后再试";
			}
			infoText.setText(msg + "\n\n点击屏幕尝试重新获取数据");
		}
	}

	/*
	 * 跳转到今日推荐
	 */
	private void showTodayAds(List<AdInfo> ads) {

		// Starts the today activity only when the helper allows it and the list is non-empty. The
		// list is cast to Serializable for the extra, so its runtime type must implement it.
		if (helper.shouldShowTodayRecom(UGRecommActivity.this)) {
			if (ads.size() > 0) {
				Intent intent = new Intent(UGRecommActivity.this,
						UGTodayRecomActivity.class);
				// 把列表对象传过去
				intent.putExtra("ResponseADs", (Serializable) ads);
				startActivity(intent);
			}
		}
	}

	// 供内部类访问 totalCount
	public static int getTotalCount(UGRecommActivity activity) {
		return activity.totalCount;
	}

	// 供内部类访问 pageIndex
	public static int setPageIndex(UGRecommActivity activity,
			int pageIndex) {
		activity.pageIndex = pageIndex;
		return pageIndex;
	}

	// 供内部类访问 pageResponse
	public static SearchResponse setPageResponse(
			UGRecommActivity activity, SearchResponse pageResponse) {
		activity.pageResponse = pageResponse;
		return pageResponse;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// ############################################### //
		// # 创建内嵌ListView布局.
		// ############################################### //
		// ux_game_layout_recomm
		rootLayout = (RelativeLayout) helper
				.inflateLayout(this, "ux_game_layout_recomm");
		// Called after init has run requestWindowFeature, because Android only accepts window
		// features before setContentView.
		setContentView(rootLayout);
		// ############################################### //
		// # 内嵌ListView的布局中各个组件获取
		// ############################################### //
		// 提示信息
		infoText = (TextView) helper.findView(this,"tv_gauge_info",
				rootLayout);
		// The info text starts visible and is hidden by onDataLoaded or refilled by showLoadError.
		infoText.setVisibility(View.VISIBLE);
		// 整体布局对象ListView
		listView = (ListView) helper.findView(this,"ux_game_listview",
				rootLayout);
		// ############################################### //
		// # 内嵌ListView布局中的【查看更多】布局组件获取
		// ############################################### //
		// 布局
		loadMoreLayout = (LinearLayout) helper
				.inflateLayout(this, "ux_game_loadmore_button_layout");
		// 进度条
		loadMoreBar = (ProgressBar) helper.findView(this,
				"ux_game_loadmore_button_bar", loadMoreLayout);
		// 按钮
		loadMoreButton = (Button) helper.findView(this,
				"ux_game_loadmore_button", loadMoreLayout);
		// The load-more footer is inflated separately here and only attached to the list later by
		// bindRecommList.
		loadMoreButton.setText("点击此处查看更多");
		loadMoreBar.setVisibility(View.GONE);
		// 绑定点击事件
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(
				this));

		// ############################################### //
		// # 绑定列表,延迟10 毫秒
		// ############################################### //
		handler.postDelayed(new InitLoadRunnable(this), 10);
	}

	// 供内部类访问 showLoadError(String)
	public static void handleLoadError(UGRecommActivity activity,
			String code) {
		activity.showLoadError(code);
	}

	// 获取列表数据完毕后，调用此方法，进行布局刷新
	private void onDataLoaded(String dataSource) {
		// When data came from the local database, the total is taken from a stored string. An
		// empty or missing value keeps the current total, 1000 by default, and a non-numeric value
		// would make Integer.valueOf throw.
		infoText.setVisibility(View.GONE);
		// 计算总数
		if (dataSource.equals("db")) {
			// 下面是查找DB获取的总数
			SharedPreferences tPreferences = getSharedPreferences(
					"adlist_num",
					Context.MODE_APPEND);
			String pages = tPreferences.getString(
					"adlist_num_datasize", "");
			if (pages != null && !pages.equals("")) {
				totalCount = Integer.valueOf(pages);
			}
		}
		// 内嵌布局对象LinearLayout
		LinearLayout header = (LinearLayout) helper
				.inflateLayout(this, "ux_game_homepage_lunbo");
		// ###################//
		// # 轮播控制
		// ###################//
		List<AdInfo> responseADs = recomResponse.getBannerList();
		// 获取轮播图的数量，默认为1张

		imageNum = 1; // 轮播图的默认数量
		// The banner count comes from the first banner entry only. A non-numeric string keeps 1,
		// and zero or a negative number is forced back to 1; for example, "3" gives 3 and "0"
		// gives 1.
		if (responseADs == null || responseADs.size() == 0) {
			// 不做处理
		} else {
			String imgNUms = (responseADs.get(0).getImageNum());
			if (StringUtils.isNumeric(imgNUms)) {
				imageNum = Integer.parseInt(imgNUms);
				if (imageNum <= 0) {
					imageNum = 1;
				}
			}
		}

		// 标记轮播图的数量
		prefs.edit()
				.putInt("imagenum", imageNum)
				.commit();

		// #####################//
		// # 获取轮播布局
		// #####################//
		lunboLayout = (FrameLayout) helper
				.findView(this, "ux_game_lunbo", header);
		// 有轮播数据时显示轮播
		if (responseADs != null && responseADs.size() > 0) {
			lunboLayout.setVisibility(View.VISIBLE);
			setupBannerFlow(lunboLayout, responseADs);
		} else {
			lunboLayout.setVisibility(View.GONE);
		}

		// #########################//
		// # 精彩内容查找和热的布局
		// #########################//
		View.OnClickListener skipListener = new SkipClickListener(this);
		// One listener instance serves all three tiles; the string tag set on each tile is what
		// tells them apart.
		LinearLayout twoInto = (LinearLayout) helper
				.findView(this, "ux_game_twointo", header);
		// 热的
		LinearLayout hotLayout1 = (LinearLayout) helper
				.findView(this, "ux_game_skip_back1", twoInto);
		hotLayout1.setOnClickListener(skipListener);
		hotLayout1.setTag("302");
		// 新
		LinearLayout hotLayout2 = (LinearLayout) helper
				.findView(this, "ux_game_skip_back2", twoInto);
		hotLayout2.setOnClickListener(skipListener);
		hotLayout2.setTag("303");
		// 精
		LinearLayout hotLayout3 = (LinearLayout) helper
				.findView(this, "ux_game_skip_back3", twoInto);
		hotLayout3.setOnClickListener(skipListener);
		hotLayout3.setTag("308");
		// ###############//
		// # 设置线的布局
		// ###############//
		twoInto.requestLayout();
		// Forces the separator line to full width and a height of 1 pixel.
		View lineView = helper.findView(this, "ux_game_line",
				header);
		lineView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));

		// The same broadcast is sent from init when the activity finishes early, so receivers get
		// it on both paths.
		UGRecommActivity.this.sendBroadcast(new Intent(
				"com.ralrino.sample.appshop.gone"));

		// 有今日推荐数据就跳转
		if (recomResponse.getTodayList() == null
				|| recomResponse.getTodayList().size() == 0) {
		} else {
			showTodayAds(recomResponse.getTodayList());
		}
		// 绑定列表
		bindRecommList(header);
	}

	// 供内部类访问 loadMoreButton
	public static Button getLoadMoreButton(UGRecommActivity activity) {
		return activity.loadMoreButton;
	}

	// 延迟10毫秒执行列表刷新任务
	private void scheduleRefresh() {
		// The 10 ms delay queues the billboard refresh behind the work already posted to the
		// handler.
		handler.postDelayed(new BillboardRefreshRunnable(this),
				10L);
	}

	// 供内部类访问 onLoadMoreResult(String)
	public static void handleLoadMoreResult(UGRecommActivity activity,
			String result) {
		activity.onLoadMoreResult(result);
	}

	// 加载单页的结束
	private void onLoadMoreResult(String result) {
		// Only the strings "succ" and "fail" are handled; any other result just reaches the shared
		// reset at the end.
		if (result.equals("succ")) {
			loadMoreButton.setText("点击此处查看更多");
			loadMoreBar.setVisibility(View.GONE);

			if (pageResponse != null) {
				// Codes 100, 200 and 300 count as data. Any other code removes the footer, which
				// stops further paging.
				if (pageResponse.getCode().equals("100")
						|| pageResponse.getCode().equals("200")
						|| pageResponse.getCode().equals("300")) {
					// The server total is trusted only on pages 1 and 2, and only when it is
					// numeric.
					if (pageIndex == 1 || pageIndex == 2) {
						// 使用后台返回的总数
						if (StringUtils.isNumeric(pageResponse.getTotalCount()))
							totalCount = Integer.parseInt(pageResponse
									.getTotalCount());
					}

					// 更新已经加载的数量（包括广告）；第1页替换整个列表，从0算起
					if (pageIndex == 1)
						loadedCount = 0;
					if (pageResponse.getAdList() != null)
						loadedCount += pageResponse.getAdList().size();
					// The footer check runs before the page is merged, so the last page still
					// reaches the adapter below.
					if (loadedCount >= totalCount) {
						listView.removeFooterView(loadMoreLayout);
					}

					// 合并当前页的应用集合
					if (pageResponse.getAdList() != null
							&& pageResponse.getAdList().size() > 0) {

						if (pageIndex == 1) {
							if (StringUtils.isNumeric(pageResponse
									.getTotalCount()))
								totalCount = Integer.parseInt(pageResponse
										.getTotalCount());
							// Page 1 clears the adapter before the new ads are added. Other pages
							// append to what is already shown.
							recomAdapter.clear();
							recomAdapter.notifyDataSetChanged();
						}
						// 递交给页面两个集合，为了向后台发送统计
						List<String> ids = helper
								.collectIds(pageResponse.getAdList());
						recomAdapter.addData(pageResponse.getAdList(), ids);
					}
				} else {
					listView.removeFooterView(loadMoreLayout);
				}
				// Notifies the adapter even for non-data codes, after the footer has been removed.
				recomAdapter.notifyDataSetChanged();
			}
		} else if (result.equals("fail")) {
			String netStatus = helper.getNetworkType(this);
			// With no network, the button's click listener is swapped to
			// LoadMoreNetworkClickListener, so a later tap goes to network settings instead of
			// loading.
			if (netStatus.equals("_NO_NETWORK")) {
				loadMoreButton.setText("网络未连接,点击此处设置网络连接");
				loadMoreBar.setVisibility(View.GONE);
				loadMoreButton.setOnClickListener(new LoadMoreNetworkClickListener(this));

			} else {
				// A response with any code other than the two busy codes leaves the button text as
				// it was. Only a missing response gives the generic message.
				if (pageResponse != null) {
					if (pageResponse.getCode()
							.equals("101001")) {
						loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					} else if (pageResponse.getCode().equals(
							"201001")) {
						loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					}
				} else {
					loadMoreButton.setText("当前加载不给力,请稍后再试");
				}
				loadMoreBar.setVisibility(View.GONE);
			}
		}
		// Whatever the result, a LoadMoreDelayRunnable is posted 500 ms later and loadState goes
		// back to 1.
		handler.postDelayed(new LoadMoreDelayRunnable(this), 500);
		loadState = 1;
	}

	// 供内部类访问 loadMoreBar
	public static ProgressBar getLoadMoreBar(UGRecommActivity activity) {
		return activity.loadMoreBar;
	}

	// 开启子线程去加载单页内容
	private void startLoadThread() {
		// A loadState of 0 marks a page load in progress until onLoadMoreResult sets it back to 1.
		// The image loader's cache is cleared before the page thread starts.
		loadState = 0;
		loader.clearCache();
		PageLoadThread t = new PageLoadThread(
				UGRecommActivity.this);
		t.start();
	}

	// 供内部类访问 pageIndex
	public static int getPageIndex(UGRecommActivity activity) {
		return activity.pageIndex;
	}

	// 供内部类访问 statusCode
	public static String getStatusCode(UGRecommActivity activity) {
		return activity.statusCode;
	}

	// 供内部类访问 requester
	public static DataRequester getRequester(UGRecommActivity activity) {
		return activity.requester;
	}

	// 供内部类访问 handler
	public static Handler getHandler(UGRecommActivity activity) {
		return activity.handler;
	}

	// 供内部类访问 sender
	public static HistoryManager getSender(UGRecommActivity activity) {
		return activity.sender;
	}

	// 供内部类访问 listView
	public static ListView getListView(UGRecommActivity activity) {
		return activity.listView;
	}

	// 供内部类访问 recomAdapter
	public static RecommListAdapter getRecomAdapter(UGRecommActivity activity) {
		return activity.recomAdapter;
	}

	// 供内部类访问 loader
	public static ImageLoader getLoader(UGRecommActivity activity) {
		return activity.loader;
	}

	// 供内部类访问 pendingCount
	public static int getPendingCount(UGRecommActivity activity) {
		return activity.pendingCount;
	}

	// 供内部类访问 loadState
	public static int getLoadState(UGRecommActivity activity) {
		return activity.loadState;
	}

	// 供内部类访问 startLoadThread()
	public static void triggerLoad(UGRecommActivity activity) {
		activity.startLoadThread();
	}

	// 供内部类访问 pageResponse
	public static SearchResponse getPageResponse(UGRecommActivity activity) {
		return activity.pageResponse;
	}

	// 供内部类访问 infoText
	public static TextView getInfoText(UGRecommActivity activity) {
		return activity.infoText;
	}

	// ####################################################//
	// # 轮播广告数据处理
	// ####################################################//

	/**
	 * 按日期刷新轮播广告数据
	 */

	public void refreshBillboard() {
		// An empty saved date means no billboard request has been recorded, so a full request
		// thread starts. Otherwise an update thread starts only when the stored date is at least
		// one day away.
		SharedPreferences tPreferences = getSharedPreferences(
				"billborad",
				Context.MODE_APPEND);
		String date = tPreferences.getString("billborad_data", "");
		if (date.equals("")) {
			BillboardRequestThread request = new BillboardRequestThread(
					UGRecommActivity.this);
			request.start();
		} else {
			long now = System.currentTimeMillis();
			// 需要这个比较如果相差大于1天的才访问 否则不访问
			Date nowDate = ResourceHelper.getInstance().toDate(now);
			// The saved string must match this pattern. If it does not, the ParseException is only
			// printed and no thread starts.
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy年-MM月dd日");
			try {
				Date savedDate = formatDate.parse(date);
				// Whole days come from integer division of the millisecond difference, so 36 hours
				// gives 1 and 23 hours gives 0. Math.abs lets a saved date in the future also
				// trigger an update.
				long days = (nowDate.getTime() - savedDate.getTime()) / (24 * 60 * 60 * 1000);
				if (Math.abs(days) >= 1) {
					BillboardUpdateThread request = new BillboardUpdateThread(
							UGRecommActivity.this);
					request.start();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存储轮播广告数据的更新时间
	 * 
	 * @param info
	 */
	public void saveBillboard(HashMap info) {
		SharedPreferences tPreferences = getSharedPreferences(
				"billborad",
				Context.MODE_APPEND);
		// 获取系统当前时间
		long now = System.currentTimeMillis();
		// The date is stored before the request is made, so the next refreshBillboard compares
		// against the time of this request whatever the request's outcome.
		String date = ResourceHelper.getInstance().formatDate(now);
		tPreferences.edit().putString(
				"billborad_data", date).commit();
		requester.request(info);
	}

	// ############################################################ //

	// 初始化
	void init(Bundle savedInstanceState) {
		ResourceHelper.getInstance().log("@dev",
				"UGRecommActivity.init()");
		
		boolean flag = true;
		// onSaveInstanceState always writes HomeExit as true, so this check runs on every
		// recreation from saved state. If the reporter state is "0" or empty there, the activity
		// finishes without building views.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("HomeExit")) {
			if (StatsReporter.getState(this).equals("0") || StatsReporter.getState(this).equals("")) {
				flag = false;
				finish();
			}
		}
		if (flag) {
			// 强制设置竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// statusCode is set to "99" here and only read through getStatusCode.
			statusCode = "99";
			requester = new DataRequester(this);
			loader = new ImageLoader(this);
			helper = ResourceHelper.getInstance();

			prefs = getSharedPreferences("userLogin",
					Context.MODE_PRIVATE);
			// Restores the banner count saved by the last onDataLoaded, defaulting to 1.
			imageNum = prefs.getInt("imagenum", 1);

			sender = new HistoryManager(this);
			// 初始化控件按钮
			initViews();
		} else {
			UGRecommActivity.this.sendBroadcast(new Intent(
					"com.ralrino.sample.appshop.gone"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
	}

	/**
	 * 按下回退键时，将事件屏蔽
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super.onKeyDown, so the activity's
		// own back handling is not started from here. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The flag is read by init when the activity is recreated from this bundle.
		outState.putBoolean("HomeExit", true);
	}
}
