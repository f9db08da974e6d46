/*
 * Shows the detail screen for one app held in AppState. loadData reads the launch state, builds
 * every page in initViews and starts DataLoadThread, and results come back through the static
 * call* accessors into handleResultCode and dispatchResultCode. onDataLoaded formats size, rating
 * and download text, then bindResult fills the detail, activity and gift, review and hot pages and
 * the download bar before setupTabs wires them into the view pager. The full review list is a
 * second content view: showReviewPage swaps it in and showDetailView swaps it out, with pages
 * fetched by ReviewPageThread and merged by appendReviewPage. The static exiting and launchMode
 * flags are shared by all instances in the process. They decide whether back exits the whole app
 * and whether the download action is triggered right after binding.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.ReviewMenuListener;
import com.ralrino.v30.LoadMoreListener;
import com.ralrino.v30.ReviewPageThread;
import com.ralrino.v30.ScrollToTopTask;
import com.ralrino.v30.NetworkSettingsListener;
import com.ralrino.v30.DetailHandler;
import com.ralrino.v30.DateRetryThread;
import com.ralrino.v30.RetryLoadThread;
import com.ralrino.v30.ErrorRetryThread;
import com.ralrino.v30.RetryClickListener;
import com.ralrino.v30.ReloadClickListener;
import com.ralrino.v30.TabSwitchListener;
import com.ralrino.v30.TabPageChangeListener;
import com.ralrino.v30.ImageGridAdapter;
import com.ralrino.v30.HotGridAdapter;
import com.ralrino.v30.DetailPagerAdapter;
import com.ralrino.v30.ReviewAdapter;
import com.ralrino.v30.AppState;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.AdInfo;
import com.ralrino.v30.ReviewItem;
import com.ralrino.v30.ShareData;
import com.ralrino.v30.DataResult;
import com.ralrino.v30.ProgressClickListener;
import com.ralrino.v30.PageChangeListener;
import com.ralrino.v30.DataLoadThread;
import com.ralrino.v30.HistoryManager;
import com.ralrino.v30.ToggleListener;
import com.ralrino.v30.DownloadConf;
import com.ralrino.v30.AppManager;
import com.ralrino.v30.StringUtils;
import com.ralrino.v30.TimeUtils;
import com.ralrino.v30.StatsReporter;
import com.ralrino.v30.ImageLoader;
import com.ralrino.v30.ScreenshotLoadListener;
import com.ralrino.v30.NetworkStateListener;
import com.ralrino.v30.GiftGetListener;
import com.ralrino.v30.GiftCopyListener;
import com.ralrino.v30.HotItemListener;
import com.ralrino.v30.HotMoreListener;
import com.ralrino.v30.ForumListener;
import com.ralrino.v30.ShareListener;
import com.ralrino.v30.ReviewMoreListener;
import com.ralrino.v30.DetailBackListener;
import com.ralrino.v30.ShareThread;
import com.ralrino.view.UGHorizontalScrollView;
import com.ralrino.view.UGProgressBar;
import com.ralrino.view.UGScoreTextButton;
import com.ralrino.view.UGViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The public static accessors below take the activity as an argument and expose its private fields
 * and methods to the listener, thread and handler classes in com.ralrino.v30, most of which are
 * constructed here with this activity. They add no checks, so a field read before initViews or
 * initReviewList has run is still null.
 */
public class UGDetailActivity extends UGBaseActivity {
	// view instances
	private RelativeLayout detailLayout, titleLayout;
	private TextView titleView, gaugeInfoView;
	/**
	 * Created anew in each loadData call and shared with the screenshot and review adapters;
	 * loadMoreReviews calls its cancelAll before each new page.
	 */
	private ImageLoader imageLoader;
	/**
	 * Starts as the AppState copy, or the saved-instance copy, and is replaced by the server copy
	 * in bindResult; handleResultCode compares its date with the server's before that replacement.
	 */
	private AdInfo appInfo;
	/**
	 * Read from the launch bundle or saved state and copied onto the server's AdInfo in
	 * bindResult.
	 */
	private String keyId;
	// statistics data
	private String sourceId, category, gameTitle, reviewTip;
	/**
	 * progressbar handle listener
	 */
	private ProgressClickListener progressClickListener;
	/**
	 * Refers to the list last shown in the three preview slots, the same object bindReviewPreview
	 * was given; onActivityResult inserts a new review at its head.
	 */
	private List reviewList;
	private HotGridAdapter hotAdapter;
	private ReviewAdapter reviewAdapter;
	/**
	 * true when the activity was started with source id "500"
	 */
	private static boolean exiting = false;
	/**
	 * Set to 1 in loadData only when exiting is set and the intent carries extras; nothing here
	 * resets it, so it stays 1 for later instances in the same process.
	 */
	private static int launchMode = 0; // 0-normal, 1-shortcut
	/**
	 * Taken from the isuxgridview intent extra; onBackExit returns to the grid when it is set.
	 */
	private boolean isUxGridView;
	/**
	 * Spinner inside the load-more footer; null until initReviewList inflates the footer.
	 */
	private ProgressBar loadMoreProgress;

	/**
	 * Created with this activity; appendReviewPage also posts ScrollToTopTask to it with a 500 ms
	 * delay.
	 */
	private Handler handler = new DetailHandler(this);

	public static ProgressBar getLoadMoreProgress(UGDetailActivity activity) {
		return activity.loadMoreProgress;
	}

	public static void callLoadMoreReviews(UGDetailActivity activity) {
		activity.loadMoreReviews();
	}

	public static TextView getGiftNumView(UGDetailActivity activity) {
		return activity.giftNumView;
	}

	public static LinearLayout getGiftTimeLayout(UGDetailActivity activity) {
		return activity.giftTimeLayout;
	}

	public static LinearLayout getGiftCodeLayout(UGDetailActivity activity) {
		return activity.giftCodeLayout;
	}

	public static Button getGetCodeButton(UGDetailActivity activity) {
		return activity.getCodeButton;
	}

	public static Button getCopyCodeButton(UGDetailActivity activity) {
		return activity.copyCodeButton;
	}

	public static void callShowReviewPage(UGDetailActivity activity) {
		activity.showReviewPage();
	}

	/**
	 * decrements the page number and returns its previous value
	 */
	public static int decrementPageNumber(UGDetailActivity activity) {
		return activity.pageNumber--;
	}

	public static LinearLayout getLoadMoreButtonLayout(UGDetailActivity activity) {
		return activity.loadMoreButtonLayout;
	}

	public static ListView getReviewListView(UGDetailActivity activity) {
		return activity.reviewListView;
	}

	/**
	 * Stores the tab offset reported from outside so showDetailView can put the tab underline
	 * back; the value is returned unchanged.
	 */
	public static int setMoveOffset(UGDetailActivity activity, int offset) {
		activity.moveOffset = offset;
		return offset;
	}

	public static ImageGridAdapter setBigImageAdapter(UGDetailActivity activity, ImageGridAdapter adapter) {
		activity.bigImageAdapter = adapter;
		return adapter;
	}

	public static AdInfo getAppInfo(UGDetailActivity activity) {
		return activity.appInfo;
	}

	public static void callShareContent(UGDetailActivity activity, Activity target, AdInfo app) {
		activity.shareContent(target, app);
	}

	/**
	 * The two result paths: handleResultCode takes codes 11 and -11, and dispatchResultCode takes
	 * 22 and -22.
	 */
	public static void callHandleResultCode(UGDetailActivity activity, DataResult result, int what) {
		activity.handleResultCode(result, what);
	}

	public static void callDispatchResultCode(UGDetailActivity activity, DataResult result, int what, String status) {
		activity.dispatchResultCode(result, what, status);
	}

	public static void callShowLoadMoreError(UGDetailActivity activity, Object result, String status) {
		activity.showLoadMoreError(result, status);
	}

	public static void callInitReviewList(UGDetailActivity activity, List reviews) {
		activity.initReviewList(reviews);
	}

	public static void callBindRatingBars(UGDetailActivity activity, List reviews, AdInfo reviewInfo) {
		activity.bindRatingBars(reviews, reviewInfo);
	}

	public static void callAppendReviewPage(UGDetailActivity activity, List reviews, String reviewCounts) {
		activity.appendReviewPage(reviews, reviewCounts);
	}

	public static Handler getHandler(UGDetailActivity activity) {
		return activity.handler;
	}

	public static void callBindHotGrid(UGDetailActivity activity, List hotList) {
		activity.bindHotGrid(hotList);
	}

	public static HistoryManager getNavHelper(UGDetailActivity activity) {
		return activity.navHelper;
	}

	public static boolean isReviewPageShown(UGDetailActivity activity) {
		return activity.isReviewShown;
	}

	public static void callShowDetailView(UGDetailActivity activity) {
		activity.showDetailView();
	}

	public static void callBackExit(UGDetailActivity activity) {
		activity.onBackExit();
	}

	public static int getMoveIndex(UGDetailActivity activity) {
		return activity.moveIndex;
	}

	public static TextView getDetailTab(UGDetailActivity activity) {
		return activity.detailTab;
	}

	public static UGViewPager getViewPager(UGDetailActivity activity) {
		return activity.viewPager;
	}

	public static List getPageList(UGDetailActivity activity) {
		return activity.pageList;
	}

	public static TextView getDetailContent1View(UGDetailActivity activity) {
		return activity.detailContent1View;
	}

	public static TextView getDetailContent2View(UGDetailActivity activity) {
		return activity.detailContent2View;
	}

	public static ToggleButton getExtendsToggle(UGDetailActivity activity) {
		return activity.extendsToggle;
	}

	public static LinearLayout getImageUrlsTextLayout(UGDetailActivity activity) {
		return activity.imageUrlsTextLayout;
	}

	public static GridView getImageUrlsGrid(UGDetailActivity activity) {
		return activity.imageUrlsGrid;
	}

	public static ImageLoader getImageLoader(UGDetailActivity activity) {
		return activity.imageLoader;
	}

	public static ImageGridAdapter getBigImageAdapter(UGDetailActivity activity) {
		return activity.bigImageAdapter;
	}

	public static TextView getGiftCodeView(UGDetailActivity activity) {
		return activity.giftCodeView;
	}

	public static boolean isFromUxGridView(UGDetailActivity activity) {
		return activity.isUxGridView;
	}

	public static boolean hasReviewItems(UGDetailActivity activity) {
		return activity.hasReviews;
	}

	public static int getPageNumber(UGDetailActivity activity) {
		return activity.pageNumber;
	}

	public static UGProgressBar getProgressBar(UGDetailActivity activity) {
		return activity.progressBar;
	}

	public static String getReviewTip(UGDetailActivity activity) {
		return activity.reviewTip;
	}

	public static int getReviewCount(UGDetailActivity activity) {
		return activity.reviewCount;
	}

	public static int getReviewLimit(UGDetailActivity activity) {
		return activity.reviewLimit;
	}

	public static Button getLoadMoreButton(UGDetailActivity activity) {
		return activity.loadMoreButton;
	}

	/**
	 * Must run before bindResult, because bindAppInfo reads sizeText, ratingText and downloadText,
	 * and bindAppInfo parses ratingText as a float.
	 */
	private void onDataLoaded(DataResult result) {
		// data arrived: show the content and hide the loading text
		detailLayout.setVisibility(View.VISIBLE);
		gaugeInfoView.setVisibility(View.GONE);
		if (result.getApp() != null) {
			sizeText = ResourceHelper.getInstance().formatSize(result.getApp().getSize());
			ratingText = "" + ResourceHelper.getInstance().parseRating(result.getApp().getScore());
			downloadText = ResourceHelper.getInstance().formatDownloads(result.getApp().getDownloads());
			// category keeps the value loadData read from the launch AdInfo; the server value
			// fills it only when that was empty.
			if (!StringUtils.isNotEmpty(category)) {
				category = result.getApp().getCategory();
			}
		}
		bindResult(this, result);
	}

	/**
	 * Code 11 compares the local date with the date from the server. If the server copy is
	 * strictly older, DateRetryThread runs. Equal or newer dates are shown at once (22);
	 * if either date fails to parse, RetryLoadThread
	 * runs instead. Code -11 starts ErrorRetryThread, and all other codes are ignored.
	 */
	private void handleResultCode(DataResult result, int what) {
		if (what == 11) {
			// parseDate returns null for any string that is not exactly 10 characters or at least
			// 19, so a 16-character "yyyy-MM-dd HH:mm" value sends the flow to RetryLoadThread.
			Date appDate = parseDate(appInfo.getDate()); // cached or apk time
			Date jsonDate = parseDate(result.getApp().getDate()); // time returned by the server
			if (appDate != null && jsonDate != null) {
				if (jsonDate.before(appDate)) {
					(new DateRetryThread(this)).start();
				} else {
					// Status "0" is passed, which only matters on the -22 branch of
					// dispatchResultCode.
					dispatchResultCode(result, 22, "0");
				}
			} else {
				(new RetryLoadThread(this)).start();
			}
		} else if (what == -11) {
			(new ErrorRetryThread(this)).start();
		}
	}

	/**
	 * Code 22 shows the data and -22 shows the error screen for status; any other code does
	 * nothing.
	 */
	private void dispatchResultCode(DataResult result, int what, String status) {
		if (what == 22) {
			onDataLoaded(result);
		} else if (what == -22) {
			showNetworkError(status);
		}
	}

	/**
	 * Needs appInfo already replaced by bindResult, because the bar takes its tag and AdInfo from
	 * it. sourceId falls back to "55" when the launch state has none, and it is passed with "21"
	 * to ProgressClickListener.
	 */
	private void bindProgress(DownloadConf conf) {
		String sid = sourceId != null ? sourceId : "55";
		progressBar.setTag(appInfo.getAppTag());
		progressBar.setAd(appInfo);
		progressBar.setConf(conf);
		progressClickListener = new ProgressClickListener(this, sid, "21");
		progressBar.setOnClickListener(progressClickListener);
		// Rebinds share and forum to whichever buttons the fields hold, here the ones initViews
		// found in detailLayout.
		bindButtons();
		// These views were hidden in initViews and appear only once data is bound.
		iconView.setVisibility(View.VISIBLE);
		headRatingBar.setVisibility(View.VISIBLE);
		imageUrlsLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * shows the error text on the load-more button of the review list
	 */
	private void showLoadMoreError(Object result, String status) {
		// Undoes the increment made by loadMoreReviews, so the next request asks for the same page
		// again.
		pageNumber--;
		// Without network, the footer button switches to opening network settings. This replaces
		// LoadMoreListener, and in this class only initReviewList sets LoadMoreListener again.
		if (ResourceHelper.getInstance().getNetworkType(this).equals("_NO_NETWORK")) {
			loadMoreButton.setText("网络未连接,点击此处设置网络连接");
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreButton.setOnClickListener(new NetworkSettingsListener(this));
		} else {
			// Statuses 101001 and 201001 both show the busy text. With a non-null result and any
			// other status, the button text is left as it was, and a null result shows the generic
			// load-failure text.
			if (result != null) {
				if (!status.equals("101001")) {
					if (status.equals("201001")) {
						loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					}
				} else {
					loadMoreButton.setText("服务器网络繁忙,请稍后再试");
				}
			} else {
				loadMoreButton.setText("当前加载不给力,请稍后再试");
			}
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: appInfo is replaced first so later steps see the server copy; activity and
	 * gift binding must finish before setupTabs decides whether the fourth tab exists;
	 * handleProgressAction comes last because it reads the DownloadConf that bindProgress put on
	 * the bar.
	 */
	public void bindResult(Activity activity, DataResult result) {
		// DownloadConf is derived from the server AdInfo, and result.getApp() must not be null
		// because it is dereferenced just below.
		DownloadConf conf = ResourceHelper.getInstance().getDownloadConf(result.getApp());
		AdInfo app = result.getApp();
		appInfo = app;
		AdInfo gift = result.getGift();
		app.setKeyId(keyId);

		// A server tip wins; otherwise the fixed default tip is used.
		if (StringUtils.isNotEmpty(result.getReviewTip())) {
			reviewTip = result.getReviewTip();
		} else {
			reviewTip = "您可以提交评分结果，也可以填写评论后再提交";
		}

		bindAppInfo(activity, app);
		bindDownloadArea(app);
		boolean hasAct = bindGift(app);

		// The gift's date is overwritten with the app's create time before bindGiftInfo, so
		// giftTimeView shows that create time.
		if (gift != null) {
			gift.setDate(appInfo.getCreateTime());
			gift.setTitle(appInfo.getIconUrl());
		}
		boolean hasGift = bindGiftInfo(gift);

		bindRatingBars(result.getReviews(), app);
		bindHotGrid(result.getHotApps());
		bindProgress(conf);
		setupTabs(hasAct || hasGift);
		handleProgressAction();
	}

	/**
	 * hasPre chooses between three and four tabs: moveIndex holds that count, sizes the underline
	 * and decides whether actGiftPage enters the pager.
	 */
	private void setupTabs(boolean hasPre) {

		if (hasPre) {
			actGiftLine.setVisibility(View.VISIBLE);
			actGiftTab.setVisibility(View.VISIBLE);
			moveIndex = 4;
		} else {
			actGiftLine.setVisibility(View.GONE);
			actGiftTab.setVisibility(View.GONE);
			moveIndex = 3;
		}
		setMoveLineWidth(moveIndex);
		List<TextView> tabList = new ArrayList<TextView>();
		tabList.add(detailTab);
		tabList.add(actGiftTab);
		tabList.add(reviewTab);
		tabList.add(hotTab);
		TabSwitchListener tabSwitchListener = new TabSwitchListener(this, tabList, detailTab, tabList);

		pageList = new ArrayList<View>();
		pageList.add(detailPage);
		if (hasPre) {
			pageList.add(actGiftPage);
		}
		pageList.add(reviewPage);
		pageList.add(hotPage);
		// Each page carries its own tab as its tag, tying page to tab whether or not the activity
		// and gift page is in the pager.
		detailPage.setTag(detailTab);
		actGiftPage.setTag(actGiftTab);
		reviewPage.setTag(reviewTab);
		hotPage.setTag(hotTab);
		viewPager.setDuration(300);
		viewPager.setAdapter(new DetailPagerAdapter(pageList));
		// Created after setMoveLineWidth so it receives the computed moveWidth and moveMargin;
		// moveOffset is passed as it stands at this call.
		pageListener = new TabPageChangeListener(this, moveOffset, moveWidth, moveMargin, moveLine, tabSwitchListener);
		pageListener.setDuration(300);
		viewPager.setOnPageChangeListener(pageListener);
		imageScrollView.setSmoothScrollingEnabled(false);
		viewPager.setIInScrollLinstener(imageScrollView);
	}

	/**
	 * Shows the activity block only when the app has an activity title; the returned flag feeds
	 * setupTabs through bindResult.
	 */
	private boolean bindGift(AdInfo app) {
		boolean hasAct = false;
		if (TextUtils.isEmpty(app.getActTitle())) {
			actLayout.setVisibility(View.GONE);
		} else {
			actLayout.setVisibility(View.VISIBLE);
			actTitleView.setText(app.getActTitle());
			actDescView.setText(app.getActDesc());
			hasAct = true;
		}
		return hasAct;
	}

	/**
	 * The share text is either "template§adname§adlink", where $adname$ and $adlink$
	 * in the template are replaced, or a plain text followed by the session id.
	 *
	 * @param activity
	 * @param app
	 */
	private void shareContent(Activity activity, AdInfo app) {
		String sessionId = "";
		// If building the session id throws, it stays empty and the shared link still ends in
		// "&sid=".
		try {
			sessionId = TimeUtils.getNowStamp() + ResourceHelper.getInstance().getSessionSuffix();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShareData shareData = new ShareData();
		shareData.setSessionId(sessionId);
		shareData.setChannel("0");
		shareData.setCreateTime(app.getCreateTime());
		// The share record is published on AppState before ShareThread starts and the chooser
		// opens.
		AppState.getInstance().shareData = shareData;

		String content = app.getShareText();

		String template = "";
		String shareTitle = "";
		String shareUrl = "";

		// For "Play $adname$: $adlink$§Name§u?a=1" the split gives three parts and the text
		// becomes "Play Name: u?a=1&sid=S". Text without exactly three parts becomes "text&sid=S",
		// which has no placeholders and passes the replacements unchanged. Text that isNotEmpty
		// rejects yields an empty share text.
		if (StringUtils.isNotEmpty(content)) {
			String[] codeList = content.split("§");
			if (codeList.length == 3) {
				template = codeList[0];
				shareTitle = codeList[1]; // $adname$
				shareUrl = codeList[2]; // $adlink$
			} else {
				template = content + "&sid=" + sessionId;
			}
		}

		content = template.replaceAll("\\$adname\\$", shareTitle).replaceAll("\\$adlink\\$", shareUrl + "&sid=" + sessionId);

		new ShareThread(this).start();

		// The chooser is started from the activity argument, not necessarily this one.
		Intent intent = new Intent("android.intent.action.SEND");

		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", content);
		System.out.println("--------" + intent.getType() + "|=" + intent.getAction() + "|=" + intent.getData());
		activity.startActivity(Intent.createChooser(intent, "请选择您要分享的方式"));
	}

	/**
	 * when started as a shortcut, triggers the download action for the current state
	 */
	private void handleProgressAction() {

		if (launchMode == 1 && exiting) {
			DownloadConf conf = progressBar.getConf();
			AdInfo ad = progressBar.getAd();
			// Statuses 205 and 206 do nothing. Status 200 starts and 204 stops the download
			// through ResourceHelper, and conf.handle runs for every status other than 205 and
			// 206.
			if (conf.status != 205 && conf.status != 206) {
				if (conf.status == 200) {
					ResourceHelper.getInstance().startDownload(ad, sourceId, "21", this);
				} else if (conf.status == 204) {
					ResourceHelper.getInstance().stopDownload(ad, sourceId, "21", this);
				}
				conf.handle(this);
			}
		}
	}

	private void showNetworkError(String status) {

		// Both branches hide detailLayout and show the gauge text. No network gives a
		// tap-to-open-settings prompt through RetryClickListener; otherwise a status-based message
		// gets a tap-to-reload prompt through ReloadClickListener.
		if (ResourceHelper.getInstance().getNetworkType(this).equals("_NO_NETWORK")) {
			detailLayout.setVisibility(View.GONE);
			gaugeInfoView.setVisibility(View.VISIBLE);
			gaugeInfoView.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
			gaugeInfoView.setOnClickListener(new RetryClickListener(this));

		} else {
			String message;
			// 101001 and 201001 give the same busy message; any other status gives the generic
			// load-failure message.
			if (!status.equals("101001")) {
				if (!status.equals("201001")) {
					message = "\n\n当前加载不给力,请稍后再试";
				} else {
					message = "\n\n服务器网络繁忙,请稍后再试";
				}
			} else {
				message = "\n\n服务器网络繁忙,请稍后再试";
			}
			detailLayout.setVisibility(View.GONE);
			gaugeInfoView.setVisibility(View.VISIBLE);
			gaugeInfoView.setText(message + "\n\n点击屏幕尝试重新获取数据");
			gaugeInfoView.setOnClickListener(new ReloadClickListener(this));
		}
	}

	/**
	 * @param app
	 */
	private void bindAppInfo(Activity activity, AdInfo app) {
		if (StringUtils.isNotEmpty(app.getTitle())) {
			titleView.setText(app.getTitle());
			gameTitle = app.getTitle();
		}
		String iconUrl = app.getIconUrl();
		if (StringUtils.isNotEmpty(iconUrl)) {
			iconView.setTag(iconUrl);
			// The default icon resource is shown until the loader fills the view from iconUrl.
			iconView.setImageResource(ResourceHelper.getInstance().getResId(activity, "ux_game_icon"));
			imageLoader.display(iconUrl, iconView, "Icon_logo");
		}

		// sizeText, ratingText and downloadText come from onDataLoaded; ratingText must parse as a
		// float, or the rating bar call throws.
		sizeView.setText("大小：" + sizeText);
		headRatingBar.setRating(Float.parseFloat(ratingText));
		downNumView.setText("下载数：" + downloadText);
		payView.setText("资费：" + app.getPrice());
		// Keeps the first ten characters, the yyyy-MM-dd part of either date form parseDate
		// accepts; a date shorter than ten characters throws here.
		timeView.setText("时间：" + app.getDate().substring(0, 10));

		detailContent1View.setText(app.getDescription());
		detailContent2View.setText(app.getDescription());

		// The toggle is reset to unchecked after its listener is attached, so if it was left
		// checked the listener sees the change.
		extendsToggle.setOnCheckedChangeListener(new ToggleListener(this, activity));
		extendsToggle.setChecked(false);
	}

	/**
	 * Filled by onDataLoaded before bindResult and read by bindAppInfo.
	 */
	private String sizeText;
	private String ratingText;
	private String downloadText;

	/**
	 * A null or empty list hides the grid and its more button and leaves any existing adapter
	 * alone. The first non-empty list builds the adapter and sizes the grid, and later lists
	 * replace the adapter contents in place.
	 */
	private void bindHotGrid(List hotList) {
		if (hotList == null || hotList.size() == 0) {
			reviewChangeButton.setVisibility(View.GONE);
			hotGrid.setVisibility(View.GONE);
			return;
		}
		hotGrid.setVisibility(View.VISIBLE);
		reviewChangeButton.setVisibility(View.VISIBLE);
		if (hotAdapter == null) {
			hotAdapter = new HotGridAdapter(this, hotList, hotGrid, new HotItemListener(this, hotList));
			int size = hotAdapter.getCount();
			int padding = ResourceHelper.getInstance().dpToPx(this, 10.0f);
			int rows;
			// Rows round up: 8 items give 2 rows and 9 give 3.
			if (size % 4 == 0) {
				rows = size / 4;
			} else {
				rows = size / 4 + 1;
			}
			int itemSpacing = ResourceHelper.getInstance().dpToPx(this, 15.0f);
			int rowSpacing = ResourceHelper.getInstance().dpToPx(this, 15.0f);
			// With a 480px screen, 10px padding and 15px spacing, (480 - 20 - 60) / 4 gives 100px
			// per column.
			int columnWidth = (getWindowManager().getDefaultDisplay().getWidth() - padding * 2 - itemSpacing * 4) / 4;
			int itemHeight = ResourceHelper.getInstance().dpToPx(this, 91.0f);
			// four columns of fixed width
			hotGrid.setNumColumns(4);
			hotGrid.setColumnWidth(columnWidth);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) hotGrid.getLayoutParams();
			// Height fits every row without scrolling: 2 rows of 91px items with 15px spacing need
			// 2 * 91 + 15 = 197px.
			params.height = rows * itemHeight + (rows - 1) * rowSpacing;
			params.leftMargin = padding;
			params.rightMargin = padding;
			hotGrid.setVerticalSpacing(rowSpacing);
			hotGrid.setHorizontalSpacing(itemSpacing);
			hotAdapter.setItemHeight(itemHeight);
			hotGrid.setAdapter(hotAdapter);

			// The more button gets its listener only once, together with the first adapter.
			reviewChangeButton.setOnClickListener(new HotMoreListener(this));

		} else {
			hotAdapter.clear();
			hotAdapter.addAll(hotList);
			hotAdapter.notifyDataSetChanged();
		}
	}

	private LinearLayout imageUrlsLayout;

	private View lineView;
	private List pageList;
	/**
	 * detail page xml object
	 */
	private LinearLayout detailPage, actGiftPage, reviewPage, hotPage, reviewsLayout;
	private UGHorizontalScrollView imageScrollView;
	private TextView actTitleView, actDescView, giftExplainView, giftCodeView, giftTimeView, giftNumView;
	private TextView detailContent1View, detailContent2View;
	private Button loadMoreButton;
	private ToggleButton extendsToggle;
	private Button getCodeButton, copyCodeButton, forumButton, shareButton;
	private LinearLayout actLayout, loadMoreButtonLayout;
	private TextView actGiftTab, detailTab, reviewTab, hotTab, giftNameView, giftContentView;
	private View actGiftLine;
	private RelativeLayout giftLayout;

	private TextView sizeView, downNumView, timeView, payView;
	private LinearLayout imageUrlsTextLayout;
	private GridView imageUrlsGrid, hotGrid;
	private TextView imageUrlsTextView, imageUrlsButton, reviewStarView, reviewNumView;
	private RatingBar headRatingBar;
	private ImageView iconView, appIconView, reviewChangeButton;

	private ImageView moveLine;
	private LinearLayout giftPanel, giftCodeLayout, giftTimeLayout;
	private RelativeLayout reviewLayout1, reviewLayout2, reviewLayout3, codeInfoLayout;
	private UGProgressBar progressBar;
	private ScrollView scrollView;
	private TextView reviewBar1, reviewBar2, reviewBar3, reviewBar4, reviewBar5, reviewText1, reviewText2,
			reviewText3, reviewText4, reviewText5, reviewMoreView;
	private View reviewMoreLine;
	private RatingBar reviewRatingBar;
	private UGViewPager viewPager;
	private UGScoreTextButton score2Button;
	private LinearLayout userReviewsLayout, baseMessageLayout;
	private UGScoreTextButton scoreButton;

	private boolean isReviewShown = false;

	/**
	 * Review page being requested: loadMoreReviews raises it before starting ReviewPageThread, and
	 * showLoadMoreError lowers it on failure.
	 */
	private int pageNumber = 1;

	/**
	 * Running total of reviews added through appendReviewPage across all pages.
	 */
	private int reviewCount = 0;

	/**
	 * Upper bound on reviews to load, replaced by the server count on pages 1 and 2; the footer is
	 * removed once reviewCount reaches it.
	 */
	private int reviewLimit = 1000;

	private int fadeAnim;
	private int holdAnim;

	/**
	 * 1 while idle and 0 while a review page is loading.
	 */
	private int loadState = 1;
	/**
	 * Tab underline geometry: width and side margin come from setMoveLineWidth, moveOffset is the
	 * tab offset last passed to setMoveOffset, and moveIndex is the tab count from setupTabs.
	 */
	private int moveWidth;
	private int moveOffset = 0;
	private int moveMargin = 0;
	private int moveIndex = 0;
	private ImageGridAdapter bigImageAdapter;

	private HistoryManager navHelper;
	private SharedPreferences prefs;
	/**
	 * Set once bindReviewPreview shows at least one review; nothing here clears it.
	 */
	private boolean hasReviews = false;
	private PageChangeListener pageListener;

	/**
	 * line width = (screenwidth - margin*2*tabNum)/tabNum;
	 *
	 * @param tabCount
	 */
	private void setMoveLineWidth(int tabCount) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		moveMargin = 15;

		// On a 720px screen, four tabs give (720 - 120) / 4 = 150px and three give (720 - 90) / 3
		// = 210px.
		moveWidth = (screenWidth - moveMargin * 2 * tabCount) / tabCount;
		moveLine.getLayoutParams().width = moveWidth;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moveLine.getLayoutParams();

		params.leftMargin = moveMargin;
		params.rightMargin = moveMargin;

	}

	/**
	 * checks whether the value is empty or "0"
	 *
	 * @param str
	 * @return
	 */
	private boolean isEmptyOrZero(String str) {
		// Used only for the percent labels, so a zero or empty share shows a blank label instead
		// of "0%".
		if (str.equals("") || str.equals("0")) {
			return true;
		}
		return false;
	}

	private void showReviewPage() {
		// Clearing the field makes the null check below pass on every call, so each visit inflates
		// a fresh review layout and ListView, which initReviewList then fills.
		reviewsLayout = null;
		isReviewShown = true;
		if (reviewsLayout == null) {
			titleView.setText("用户评价");
			reviewsLayout = (LinearLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_reviews");
			// Replacing the content view detaches detailLayout, which showDetailView puts back.
			setContentView(reviewsLayout);
			reviewListView = (ListView) ResourceHelper.getInstance().findView(this, "ux_game_userreview_list", reviewsLayout);
			reviewButton = (Button) ResourceHelper.getInstance().findView(this, "bt_review", reviewsLayout);
			reviewButton.setOnClickListener(new ReviewMenuListener(this));
		} else {
			setContentView(reviewsLayout);
		}
		// Share and forum buttons are looked up again in the review layout, so bindButtons binds
		// the visible ones.
		forumButton = (Button) ResourceHelper.getInstance().findView(this, "btn_forum", reviewsLayout);
		shareButton = (Button) ResourceHelper.getInstance().findView(this, "btn_share", reviewsLayout);
		bindButtons();
	}

	/**
	 * Listeners go on whichever share and forum buttons the fields point to at the time;
	 * showReviewPage and showDetailView update the fields first, while bindProgress uses those
	 * found earlier.
	 */
	private void bindButtons() {
		shareButton.setOnClickListener(new ShareListener(this));
		forumButton.setOnClickListener(new ForumListener(this));
	}

	private Button reviewButton;
	private ListView reviewListView;

	private void showDetailView() {
		titleView.setText(gameTitle);
		setContentView(detailLayout);

		// Puts the underline back almost instantly: it moves from 0 to (moveMargin * 2 +
		// moveWidth) * moveOffset, so a 15px margin, 150px width and offset 2 land it at 360px,
		// and fill-after keeps it there.
		Animation trick = new TranslateAnimation((moveMargin * 2 + moveWidth) * 0, (moveMargin * 2 + moveWidth) * moveOffset, 0, 0);
		trick.setFillAfter(true);
		trick.setDuration(20);
		moveLine.startAnimation(trick);

		forumButton = (Button) ResourceHelper.getInstance().findView(this, "btn_forum", detailLayout);
		shareButton = (Button) ResourceHelper.getInstance().findView(this, "btn_share", detailLayout);
		bindButtons();
		// Cleared last so onKeyDown treats the next back press as leaving the screen.
		isReviewShown = false;
	}

	private void loadMoreReviews() {
		// loadState stays 0 until appendReviewPage finishes; pageNumber is raised before
		// ReviewPageThread starts, and a failure lowers it again in showLoadMoreError.
		loadState = 0;
		pageNumber++;
		imageLoader.cancelAll();
		(new ReviewPageThread(this)).start();
	}

	void loadData() {
		// Launch state is read only when appInfo is still null; when onCreate restored appInfo
		// from saved state, this block is skipped.
		if (appInfo == null) {
			Intent intent = getIntent();
			isUxGridView = intent.getBooleanExtra("isuxgridview", false);
			Bundle bundle = intent.getExtras();

			appInfo = AppState.getInstance().appInfo;

			sourceId = AppState.getInstance().sourceId;

			// sourceId must not be null here. Source "500" sets the static exiting flag, which
			// makes back exit the whole app and, with extras present, turns on shortcut mode.
			if (sourceId.equals("500")) {
				exiting = true;
			}

			if (bundle != null) {
				keyId = bundle.getString("keyid");

				if (exiting) launchMode = 1;
			}
		}

		category = appInfo.getCategory();
		imageLoader = new ImageLoader(this);
		if (prefs != null) {
			prefs = null;
		}
		prefs = getSharedPreferences("ux_game_Detail", MODE_APPEND);
		navHelper = new HistoryManager(this);
		fadeAnim = ResourceHelper.getInstance().getAnimId(this, "ux_game_2_activity_fade");
		holdAnim = ResourceHelper.getInstance().getAnimId(this, "ux_game_2_activity_hold");
		// Runs during onCreate, so the fade and hold animations apply to this activity's opening.
		overridePendingTransition(fadeAnim, holdAnim);
		// Views must exist before DataLoadThread starts, because its result is bound into them.
		initViews();
		DataLoadThread task = new DataLoadThread(this);
		task.start();

	}

	void initViews() {
		detailLayout = (RelativeLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_detail");
		setContentView(detailLayout);
		// The title, back area and gauge text are looked up in the window decor view, not in
		// detailLayout.
		titleView = (TextView) ResourceHelper.getInstance().findView(this, "tv_title", getWindow().getDecorView());
		LinearLayout lay_back = (LinearLayout) ResourceHelper.getInstance().findView(this, "lay_back", getWindow().getDecorView());
		lay_back.setOnClickListener(new DetailBackListener(this));
		lay_back.setVisibility(View.VISIBLE);
		// downInfoLayout and searchInfoLayout are inherited fields and are hidden on this screen.
		downInfoLayout.setVisibility(View.GONE);
		searchInfoLayout.setVisibility(View.GONE);

		gaugeInfoView = (TextView) ResourceHelper.getInstance().findView(this, "tv_gauge_info", getWindow().getDecorView());
		gaugeInfoView.setVisibility(View.VISIBLE);
		// The gauge shows a loading message until onDataLoaded hides it or showNetworkError
		// replaces it.
		gaugeInfoView.setText("\n\n最新数据加载中. . .");

		titleLayout = (RelativeLayout) ResourceHelper.getInstance().findView(this, "ux_game_detail_title", detailLayout);
		actGiftTab = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_title_actgift", detailLayout);
		detailTab = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_title_detail", detailLayout);
		reviewTab = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_title_review", detailLayout);
		hotTab = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_title_hot", detailLayout);
		actGiftLine = ResourceHelper.getInstance().findView(this, "ux_game_title_actgift_line", detailLayout);
		moveLine = (ImageView) ResourceHelper.getInstance().findView(this, "ux_game_moveline", detailLayout);

		viewPager = (UGViewPager) ResourceHelper.getInstance().findView(this, "ux_game_detail_pager", detailLayout);

		// Each pager page is inflated separately, and scrollView is reassigned to each page's
		// sv_content in turn, ending on the hot page's.
		detailPage = (LinearLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_detail_lay_detail");
		scrollView = (ScrollView) ResourceHelper.getInstance().findView(this, "sv_content", detailPage);
		scrollView.scrollTo(0, 0);

		iconView = (ImageView) ResourceHelper.getInstance().findView(this, "imv_icon", detailPage);

		sizeView = (TextView) ResourceHelper.getInstance().findView(this, "tv_size", detailPage);
		headRatingBar = (RatingBar) ResourceHelper.getInstance().findView(this, "head_rating_bar", detailPage);
		headRatingBar.setNumStars(5);
		headRatingBar.setStepSize(0.5f);
		headRatingBar.setIsIndicator(true);
		downNumView = (TextView) ResourceHelper.getInstance().findView(this, "tv_down_num", detailPage);
		timeView = (TextView) ResourceHelper.getInstance().findView(this, "tv_time", detailPage);
		payView = (TextView) ResourceHelper.getInstance().findView(this, "tv_pay", detailPage);
		imageUrlsLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_imageUrlsLayout", detailPage);
		imageUrlsTextLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_imageUrls_text_layout", detailPage);
		imageUrlsTextView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_imageUrls_text", detailPage);
		imageUrlsButton = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_imageUrls_text_button", detailPage);
		imageUrlsGrid = (GridView) ResourceHelper.getInstance().findView(this, "ux_game_imageUrls", detailPage);
		imageScrollView = (UGHorizontalScrollView) ResourceHelper.getInstance().findView(this, "ux_game_imgscroll", detailPage);

		extendsToggle = (ToggleButton) ResourceHelper.getInstance().findView(this, "btn_extends", detailPage);
		detailContent1View = (TextView) ResourceHelper.getInstance().findView(this, "tv_detail_content1", detailPage);
		detailContent2View = (TextView) ResourceHelper.getInstance().findView(this, "tv_detail_content2", detailPage);

		actGiftPage = (LinearLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_detail_lay_actandgift");
		scrollView = (ScrollView) ResourceHelper.getInstance().findView(this, "sv_content", actGiftPage);
		scrollView.scrollTo(0, 0);
		actLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_detail_act", actGiftPage);
		actTitleView = (TextView) ResourceHelper.getInstance().findView(this, "tv_act_title", actGiftPage);
		actDescView = (TextView) ResourceHelper.getInstance().findView(this, "tv_act_desc", actGiftPage);

		giftPanel = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_detail_gift", actGiftPage);
		giftLayout = (RelativeLayout) ResourceHelper.getInstance().findView(this, "ux_game_giftlayout", giftPanel);

		baseMessageLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_basemessage", giftPanel);
		codeInfoLayout = (RelativeLayout) ResourceHelper.getInstance().findView(this, "ux_game_codeinfo", giftPanel);
		giftCodeLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_gift_codeLayout", giftPanel);
		giftTimeLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ux_game_gift_timeLayout", giftPanel);
		appIconView = (ImageView) ResourceHelper.getInstance().findView(this, "ux_game_appicon", giftPanel);
		scoreButton = (UGScoreTextButton) ResourceHelper.getInstance().findView(this, "ux_game_2_Score", giftPanel);
		lineView = ResourceHelper.getInstance().findView(this, "ux_game_line", giftPanel);
		getCodeButton = (Button) ResourceHelper.getInstance().findView(this, "ux_game_gift_getcode", giftPanel);
		copyCodeButton = (Button) ResourceHelper.getInstance().findView(this, "ux_game_gift_copycode", giftPanel);
		giftNameView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_gift_name", giftPanel);
		giftContentView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_gift_content", giftPanel);
		giftExplainView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_gift_explain", giftPanel);
		giftTimeView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_gift_time", giftPanel);
		giftCodeView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_gift_code", giftPanel);
		giftNumView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_gift_num", giftPanel);

		reviewPage = (LinearLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_detail_lay_review");
		scrollView = (ScrollView) ResourceHelper.getInstance().findView(this, "sv_content", reviewPage);
		scrollView.scrollTo(0, 0);
		userReviewsLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "lay_userreviews", reviewPage);
		reviewLayout1 = (RelativeLayout) ResourceHelper.getInstance().findView(this, "ux_game_review1", reviewPage);
		reviewLayout2 = (RelativeLayout) ResourceHelper.getInstance().findView(this, "ux_game_review2", reviewPage);
		reviewLayout3 = (RelativeLayout) ResourceHelper.getInstance().findView(this, "ux_game_review3", reviewPage);
		reviewBar1 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_bar1", reviewPage);
		reviewBar2 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_bar2", reviewPage);
		reviewBar3 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_bar3", reviewPage);
		reviewBar4 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_bar4", reviewPage);
		reviewBar5 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_bar5", reviewPage);
		reviewText1 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_text1", reviewPage);
		reviewText2 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_text2", reviewPage);
		reviewText3 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_text3", reviewPage);
		reviewText4 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_text4", reviewPage);
		reviewText5 = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_text5", reviewPage);
		reviewStarView = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_star", reviewPage);
		reviewNumView = (TextView) ResourceHelper.getInstance().findView(this, "tv_review_num", reviewPage);
		reviewMoreView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_reviewmore", reviewPage);
		reviewMoreLine = ResourceHelper.getInstance().findView(this, "ux_game_review_moreline", reviewPage);
		reviewRatingBar = (RatingBar) ResourceHelper.getInstance().findView(this, "review_rating_bar", reviewPage);

		hotPage = (LinearLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_detail_lay_hot");
		scrollView = (ScrollView) ResourceHelper.getInstance().findView(this, "sv_content", hotPage);
		scrollView.scrollTo(0, 0);
		hotGrid = (GridView) ResourceHelper.getInstance().findView(this, "gv_hot", hotPage);
		reviewChangeButton = (ImageView) ResourceHelper.getInstance().findView(this, "ux_game_review_change", hotPage);
		// These buttons live in detailLayout; showReviewPage and showDetailView look them up again
		// after each content switch.
		forumButton = (Button) ResourceHelper.getInstance().findView(this, "btn_forum", detailLayout);
		shareButton = (Button) ResourceHelper.getInstance().findView(this, "btn_share", detailLayout);

		progressBar = (UGProgressBar) ResourceHelper.getInstance().findView(this, "ux_game_mBar", detailLayout);
		score2Button = (UGScoreTextButton) ResourceHelper.getInstance().findView(this, "ux_game_2_Score2", detailLayout);

		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();

		progressBar.setShowlabel(true);
		progressBar.setShowPercent(true);
		progressBar.setShowPercentSize(false);

		// The score button is bound from the launch AdInfo, before server data arrives.
		ResourceHelper.getInstance().bindScoreButton(score2Button, appInfo);

		// The icon, rating bar and screenshot area stay hidden until bindProgress shows them, and
		// the screenshot grid until bindDownloadArea shows it.
		iconView.setVisibility(View.GONE);
		headRatingBar.setVisibility(View.GONE);
		imageUrlsLayout.setVisibility(View.GONE);
		imageUrlsGrid.setVisibility(View.GONE);
		imageScrollView.setScrollbarFadingEnabled(false);

		// The gift panel is restyled for this screen: app icon, gift name, score and divider are
		// hidden, the top padding and background are cleared, and the side padding is removed.
		appIconView.setVisibility(View.GONE);
		giftNameView.setVisibility(View.GONE);
		scoreButton.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		giftLayout.setPadding(giftLayout.getPaddingLeft(), 0, giftLayout.getPaddingRight(), giftLayout.getPaddingBottom());
		giftLayout.setBackgroundColor(0x00000000);
		baseMessageLayout.setPadding(0, baseMessageLayout.getPaddingTop(), 0, baseMessageLayout.getPaddingBottom());
		codeInfoLayout.setPadding(0, appIconView.getPaddingTop(), 0, appIconView.getPaddingBottom());
	}

	/**
	 * binds the gift panel
	 * @param gift
	 * @return whether a gift is shown
	 */
	private boolean bindGiftInfo(AdInfo gift) {
		boolean hasGift = false;
		if (gift != null) {
			giftPanel.setVisibility(View.VISIBLE);

			if (StringUtils.isNotEmpty(gift.getGiftContent())) {

				// name_length counts the title plus the label and its colon, so a 3-character
				// title gives 8. The size and black spans stop at 7 so the colon keeps default
				// styling, and the grey span covers the gift content from 8 to 8 plus its length.
				int name_length = (gameTitle + "礼包内容:").length();
				int content_length = gift.getGiftContent().length();
				SpannableString msp = new SpannableString(gameTitle + "礼包内容:" + gift.getGiftContent());
				msp.setSpan(new TypefaceSpan("monospace"), 0, name_length + content_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new RelativeSizeSpan(1.1f), 0, name_length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name_length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new ForegroundColorSpan(0xff7a7a7a), name_length, name_length + content_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				giftContentView.setText(msp);
				giftContentView.setMovementMethod(LinkMovementMethod.getInstance());

			}
			// Each text view is only written when the gift has a value; otherwise it keeps what it
			// already showed.
			if (StringUtils.isNotEmpty(gift.getAppTag())) giftExplainView.setText(gift.getAppTag());
			if (StringUtils.isNotEmpty(gift.getGiftNum())) giftNumView.setText(gift.getGiftNum());
			if (StringUtils.isNotEmpty(gift.getGiftCode())) giftCodeView.setText(gift.getGiftCode());
			if (StringUtils.isNotEmpty(gift.getDate())) giftTimeView.setText(gift.getDate());
			// A null or empty code shows the time layout and the get button. Otherwise the code
			// layout and the copy button are shown.
			if (gift.getGiftCode() == null || gift.getGiftCode().equals("")) {
				giftTimeLayout.setVisibility(View.VISIBLE);
				giftCodeLayout.setVisibility(View.INVISIBLE);
				getCodeButton.setVisibility(View.VISIBLE);
				copyCodeButton.setVisibility(View.GONE);

			} else {
				giftTimeLayout.setVisibility(View.INVISIBLE);
				giftCodeLayout.setVisibility(View.VISIBLE);
				getCodeButton.setVisibility(View.GONE);
				copyCodeButton.setVisibility(View.VISIBLE);
			}
			// Both listeners are set whichever button is visible.
			getCodeButton.setOnClickListener(new GiftGetListener(this, gift));
			copyCodeButton.setOnClickListener(new GiftCopyListener(this));
			hasGift = true;
		} else {
			giftPanel.setVisibility(View.GONE);
		}
		return hasGift;
	}

	/**
	 * sets the star distribution of the user reviews
	 *
	 * @param reviews
	 * @param reviewInfo
	 */
	private void bindRatingBars(List reviews, AdInfo reviewInfo) {
		// percentWidth is the width in whole pixels of one percent on a bar, using integer
		// division. At 720px, (680 * 2 / 3) / 100 = 4, so a 100% bar is 400px wide.
		int barsWidth = (((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()) - 40;
		int percentWidth = ((barsWidth * 2) / 3 / 100);
		// Each percent must parse as an integer; the five bars are sized from them in pixels.
		reviewBar5.setWidth((Integer.parseInt(reviewInfo.getPercent5())) * percentWidth);
		reviewBar4.setWidth((Integer.parseInt(reviewInfo.getPercent4())) * percentWidth);
		reviewBar3.setWidth((Integer.parseInt(reviewInfo.getPercent3())) * percentWidth);
		reviewBar2.setWidth((Integer.parseInt(reviewInfo.getPercent2())) * percentWidth);
		reviewBar1.setWidth((Integer.parseInt(reviewInfo.getPercent1())) * percentWidth);

		reviewText5.setText(isEmptyOrZero(reviewInfo.getPercent5()) ? "" : reviewInfo.getPercent5() + "%");
		reviewText4.setText(isEmptyOrZero(reviewInfo.getPercent4()) ? "" : reviewInfo.getPercent4() + "%");
		reviewText3.setText(isEmptyOrZero(reviewInfo.getPercent3()) ? "" : reviewInfo.getPercent3() + "%");
		reviewText2.setText(isEmptyOrZero(reviewInfo.getPercent2()) ? "" : reviewInfo.getPercent2() + "%");
		reviewText1.setText(isEmptyOrZero(reviewInfo.getPercent1()) ? "" : reviewInfo.getPercent1() + "%");
		// An empty rating shows "0" without the star suffix, and an empty rating count shows "0"
		// the same way.
		reviewStarView.setText("".equals(reviewInfo.getRating()) ? "0" : reviewInfo.getRating() + "星");
		reviewNumView.setText("".equals(reviewInfo.getRatingCount()) ? "0" : reviewInfo.getRatingCount() + "人评分");
		reviewRatingBar.setRating("".equals(reviewInfo.getRating()) ? 0 : Float.parseFloat(reviewInfo.getRating()));
		// A null list, as passed from onActivityResult, updates only the distribution and leaves
		// the preview as it is.
		if (reviews != null) {
			bindReviewPreview(reviews);
		}
	}

	/**
	 *
	 * @param reviews
	 * @param reviewCounts
	 *            total review count returned by the server
	 */
	private void appendReviewPage(List reviews, String reviewCounts) {

		loadMoreButton.setText("点击此处查看更多");
		loadMoreProgress.setVisibility(View.GONE);
		// The server count is taken on the first and second page only; later pages keep that
		// limit.
		if ((pageNumber == 1 || pageNumber == 2) && StringUtils.isNotEmpty(reviewCounts)) {
			reviewLimit = Integer.parseInt(reviewCounts);
		}

		// hide the load-more footer once all reviews are loaded
		if (reviews != null)
			reviewCount += reviews.size();
		// With a limit of 25 and pages of 10, 10 and 5 reviews, reviewCount reaches 25 on the
		// third page and the footer is removed.
		if (reviewCount >= reviewLimit) {
			reviewListView.removeFooterView(loadMoreButtonLayout);
		}

		if (reviews != null && reviews.size() > 0) {
			// The first page replaces whatever the adapter held, such as the reviews
			// initReviewList was built with.
			if (pageNumber == 1) {
				if (StringUtils.isNotEmpty(reviewCounts)) {
					reviewLimit = Integer.parseInt(reviewCounts);
				}
				reviewAdapter.clear();
				reviewAdapter.notifyDataSetChanged();
			}
			reviewAdapter.addAll(reviews);
		}

		reviewAdapter.notifyDataSetChanged();

		// The scroll task runs 500 ms later on handler, after the list has taken the new rows.
		handler.postDelayed(new ScrollToTopTask(this), 500L);

		loadState = 1;
	}

	private void bindDownloadArea(AdInfo app) {
		String type = ResourceHelper.getInstance().getNetworkType(this);
		// WiFi and 3G load screenshots at once. 2G and the plain connected type show a prompt that
		// loads them on tap through ScreenshotLoadListener, and any other type shows a prompt that
		// opens network settings through NetworkStateListener.
		if (type.equals("_WIFI_NETWORK") || type.equals("_3G_NETWORK")) {
			// Screenshot URLs are joined by §, and each one becomes an AdInfo holding only its
			// image URL. Three URLs make three columns and a grid three times the size dpToPxSize
			// gives for 212.
			String[] imageUrlList = app.getImageUrls().split("§");
			List reviewList = new ArrayList();
			if (imageUrlList.length > 0) {
				imageUrlsTextLayout.setVisibility(View.GONE);
				imageUrlsGrid.setVisibility(View.VISIBLE);
				for (String link : imageUrlList) {
					AdInfo app2 = new AdInfo();
					app2.setImageUrl(link);
					reviewList.add(app2);
				}
			}

			imageUrlsGrid.setNumColumns(reviewList.size());
			imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(reviewList.size() * ResourceHelper.getInstance().dpToPxSize(this, 212.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
			bigImageAdapter = new ImageGridAdapter(this, reviewList, "bigimgOFdetail", imageUrlsGrid, null, imageLoader);

			imageUrlsGrid.setAdapter(bigImageAdapter);
			// The raw joined URL string is kept on the grid as its tag.
			imageUrlsGrid.setTag(app.getImageUrls());

		} else if (type.equals("_2G_NETWORK") || type.equals("_CONN_NETWORK")) {

			imageUrlsTextLayout.setVisibility(View.VISIBLE);
			imageUrlsGrid.setVisibility(View.GONE);

			imageUrlsTextView.setText("当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。");
			imageUrlsButton.setText("需要加载图片，请点击此处");
			imageUrlsTextLayout.setOnClickListener(new ScreenshotLoadListener(this, app));
		} else {
			imageUrlsTextLayout.setVisibility(View.VISIBLE);
			imageUrlsGrid.setVisibility(View.GONE);

			imageUrlsTextView.setText("当前手机无网路，请开启网络后下载您喜好的软件。");
			imageUrlsButton.setText("需要设置网络，请点击此处");
			imageUrlsTextLayout.setOnClickListener(new NetworkStateListener(this));
		}
	}

	private void bindReviewPreview(List reviews) {
		if (reviews.size() > 0) {
			// Keeps a reference to the caller's list, not a copy; onActivityResult later inserts
			// into it.
			reviewList = reviews;
			reviewLayout1.setVisibility(View.VISIBLE);
			reviewLayout2.setVisibility(View.VISIBLE);
			reviewLayout3.setVisibility(View.VISIBLE);
			// Each of the first three slots is bound from the matching index. A null entry, or an
			// index past the end caught as an exception, hides that slot, so two reviews show
			// slots 1 and 2 and hide slot 3.
			try {
				if (reviews.get(0) != null) {
					bindReview((ReviewItem) reviews.get(0), reviewLayout1);
				} else {
					reviewLayout1.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				reviewLayout1.setVisibility(View.GONE);
			}

			try {
				if (reviews.get(1) != null) {
					bindReview((ReviewItem) reviews.get(1), reviewLayout2);
				} else {
					reviewLayout2.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				reviewLayout2.setVisibility(View.GONE);
			}

			try {
				if (reviews.get(2) != null) {
					bindReview((ReviewItem) reviews.get(2), reviewLayout3);
				} else {
					reviewLayout3.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				reviewLayout3.setVisibility(View.GONE);
			}

			hasReviews = true;
			reviewMoreLine.setVisibility(View.GONE);
			reviewMoreView.setText("更多评论>");

		} else {
			reviewLayout1.setVisibility(View.GONE);
			reviewLayout2.setVisibility(View.GONE);
			reviewLayout3.setVisibility(View.GONE);
			reviewMoreLine.setVisibility(View.VISIBLE);
			reviewMoreView.setText("我要评论>");
		}
		// The same ReviewMoreListener is set in both cases; only the link text and the divider
		// differ.
		reviewMoreView.setOnClickListener(new ReviewMoreListener(this));
	}

	private void bindReview(ReviewItem review, RelativeLayout layout) {

		// Views are looked up by name inside the given slot layout, so the three slots share one
		// set of ids.
		ImageView userIcon = (ImageView) ResourceHelper.getInstance().findView(this, "ux_game_usericon", layout);
		if (StringUtils.isNotEmpty(review.getUserIcon())) {
			imageLoader.display(review.getUserIcon(), userIcon, "Icon_userMax");
		} else {
			userIcon.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance().getResId(this, "ux_game_photo_detail")));
		}
		((TextView) ResourceHelper.getInstance().findView(this, "ux_game_review_username", layout)).setText(review.getUserName());
		((TextView) ResourceHelper.getInstance().findView(this, "ux_game_review_content", layout)).setText(review.getContent());
		((TextView) ResourceHelper.getInstance().findView(this, "ux_game_writetime", layout)).setText(review.getWriteTime());
		((RatingBar) ResourceHelper.getInstance().findView(this, "ux_game_appstar", layout)).setRating(Float.valueOf("" + ResourceHelper.getInstance().parseRating(review.getStar())));

	}

	/**
	 * sets up the full review list with its load-more footer
	 */
	private void initReviewList(List reviews) {
		// Does nothing until showReviewPage has created reviewListView.
		if (reviewListView != null) {
			ReviewAdapter firstAdapter = new ReviewAdapter(this, imageLoader, reviews);
			reviewListView.setAdapter(firstAdapter);
			loadMoreButtonLayout = (LinearLayout) ResourceHelper.getInstance().inflateView(this, "ux_game_loadmore_button_layout");
			loadMoreProgress = (ProgressBar) ResourceHelper.getInstance().findView(this, "ux_game_loadmore_button_bar", loadMoreButtonLayout);
			loadMoreButton = (Button) ResourceHelper.getInstance().findView(this, "ux_game_loadmore_button", loadMoreButtonLayout);
			loadMoreButton.setText("点击此处查看更多");
			loadMoreProgress.setVisibility(View.GONE);
			// LoadMoreListener is the listener that showLoadMoreError replaces when there is no
			// network.
			loadMoreButton.setOnClickListener(new LoadMoreListener(this));
			reviewAdapter = new ReviewAdapter(this, imageLoader, reviews);
			reviewListView.setAdapter(reviewAdapter);
			// The footer is attached after the final adapter is set; appendReviewPage removes it
			// once all reviews are loaded.
			reviewListView.addFooterView(loadMoreButtonLayout);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Request 0 with RESULT_OK returns a newly written review; other request codes are
		// ignored.
		case 0:
			if (resultCode == RESULT_OK) {
				String reviewContent = intent.getStringExtra("reviewcontent");
				// Missing extras default to time 0 and 5 stars.
				long writeTime = intent.getLongExtra("reviewtime", 0);
				int score = intent.getIntExtra("reviewstar", 5);
				AdInfo reviews = (AdInfo) intent.getSerializableExtra("review");
				ReviewItem reviewItem = new ReviewItem();
				reviewItem.setUserName(StatsReporter.getUserName(this));
				reviewItem.setUserIcon("我");
				String time = DateUtils.formatDateTime(this, writeTime, DateUtils.FORMAT_SHOW_DATE) + " "
						+ DateUtils.formatDateTime(this, writeTime, DateUtils.FORMAT_SHOW_TIME);
				reviewItem.setWriteTime(time);
				// Stars are stored times ten, so 4 stars become "40" before bindReview runs them
				// through parseRating.
				reviewItem.setStar("" + score * 10);
				reviewItem.setContent(reviewContent);
				if (reviewAdapter != null) {
					// The full list adapter gets the review at its end, while the preview list
					// gets it at its head so it shows in the first slot.
					reviewAdapter.add(reviewItem);
					reviewAdapter.notifyDataSetChanged();
				}
				if (reviewList == null) {
					reviewList = new ArrayList();
				}
				reviewList.add(0, reviewItem);
				bindReviewPreview(reviewList);
				// The returned AdInfo refreshes the star distribution, and the null list keeps
				// bindRatingBars from binding the preview a second time.
				bindRatingBars(null, reviews);

			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getSerializable("savebundle_ad") != null) { // restored after being killed: finish
			// A restored instance reads back the fields onSaveInstanceState wrote and is finished.
			// loadData still runs, and because appInfo is set, it skips reading the intent.
			appInfo = (AdInfo) savedInstanceState.getSerializable("savebundle_ad");
			sourceId = savedInstanceState.getString("savebundle_str");
			keyId = savedInstanceState.getString("savebundle_keyid");
			isUxGridView = savedInstanceState.getBoolean("savebundle_isuxgridview");
			finish();
		}

		loadData();
	}

	/**
	 * parses "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" (longer strings are cut to 19 chars)
	 */
	private Date parseDate(String jsonDateString) {
		Date date = null;
		// Lengths from 11 to 18, and input that isNotEmpty rejects, return null.
		if (StringUtils.isNotEmpty(jsonDateString) && jsonDateString.length() == 10) {
			date = TimeUtils.parse(jsonDateString, "yyyy-MM-dd");
		} else if (StringUtils.isNotEmpty(jsonDateString) && jsonDateString.length() == 19) {
			date = TimeUtils.parse(jsonDateString, "yyyy-MM-dd HH:mm:ss");
		} else if (StringUtils.isNotEmpty(jsonDateString) && jsonDateString.length() > 19) {
			date = TimeUtils.parse(jsonDateString.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
		}

		return date;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasProcessed = true;
		// A repeated back press returns true without calling super, so it counts as handled. Any
		// other key goes to super.
		if (event.getRepeatCount() == 0 || keyCode != KeyEvent.KEYCODE_BACK) { // ignore repeated back presses
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// On the review list, back returns to the detail view and the key counts as
				// handled without calling super; otherwise onBackExit finishes the activity before
				// super sees the key.
				if (isReviewShown) {
					showDetailView();
				} else {
					onBackExit();
					hasProcessed = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				hasProcessed = super.onKeyDown(keyCode, event);
				break;
			}

		}
		return hasProcessed;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those onCreate reads back; appInfo is stored as a Serializable.
		outState.putSerializable("savebundle_ad", appInfo);
		outState.putString("savebundle_str", sourceId);
		outState.putString("savebundle_keyid", keyId);
		outState.putBoolean("savebundle_isuxgridview", isUxGridView);
	}

	private void onBackExit() {
		ResourceHelper.getInstance().log("@dev", "isuxgridview = " + isUxGridView);
		// exiting is cleared before the app-wide exit so a later instance does not exit on back.
		// Grid-launched screens return to the grid, and every path ends in finish.
		if (exiting) {
			exiting = false;
			ResourceHelper.getInstance().log("@dev", "UGDetailActivity--------exit");
			AppManager.getInstance().exit(getApplicationContext());
		} else if (isUxGridView) { // opened from the grid: go back to it
			ResourceHelper.getInstance().backToGrid(this);
		}
		finish();
	}

}
