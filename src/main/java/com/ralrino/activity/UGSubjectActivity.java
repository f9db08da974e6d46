/*
 * Shows a paged list of topic entries. onCreate reads the clicktype and isNormally extras, storing
 * isNormally in the process-wide AdConfig flag, builds the list and the load-more footer, and then
 * starts SubjectLoadThread. The first page arrives through callShowList or callShowNetworkError,
 * and later pages through callLoadNextPage and callHandleLoadMore. pageNumber is advanced before
 * each page request and stepped back on failure, while loadMode sets the ScrollLoadListener to 0
 * while a page is loading and to 1 otherwise.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.SubjectLoadThread;
import com.ralrino.v30.SubjectBackClickListener;
import com.ralrino.v30.SubjectItemClickListener;
import com.ralrino.v30.LoadMoreCallback;
import com.ralrino.v30.LoadMoreThread;
import com.ralrino.v30.SubjectNetworkRetryListener;
import com.ralrino.v30.SubjectLoadMoreListener;
import com.ralrino.v30.SubjectNetworkSettingsListener;
import com.ralrino.v30.SubjectHandler;
import com.ralrino.v30.SubjectAdapter;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.AdConfig;
import com.ralrino.v30.SubjectResponse;
import com.ralrino.v30.ScrollLoadListener;
import com.ralrino.v30.HistoryManager;

import java.util.List;

public class UGSubjectActivity extends UGBaseActivity {
	private Activity activity;
	private ListView listView;
	private SubjectAdapter adapter;
	private TextView statusText;
	// 统计相关
	private HistoryManager statsHelper;
	// 加载更多控件
	private View loadMoreLayout;
	private ProgressBar loadMoreProgress;
	private Button loadMoreButton;
	// 加载更多帮助类
	private ScrollLoadListener scrollListener;
	// 信息码
	private final int positiveCode = 11;
	private final int negativeCode = -11;
	// 加载更多相关
	private int pageNumber = 1;
	private int loadMode = 1;
	/**
	 * Starts at 0, so if the first response reports -1 the check loadedCount >= totalCount passes
	 * and no footer is shown.
	 */
	private int totalCount;
	private int loadedCount;
	// 线程
	private Handler handler = new SubjectHandler(this);
	private String clickType = "303";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void initData() {
		// Replaces the "303" default; getStringExtra returns null when the extra is absent.
		clickType = getIntent().getStringExtra("clicktype");
		AdConfig.isNormally = getIntent().getBooleanExtra(
				"isNormally", true);
		// 全局设置
		activity = this;
		statsHelper = new HistoryManager(activity);
		initViews();
		new SubjectLoadThread(this).start();
	}

	void initViews() {
		listView = (ListView) ResourceHelper.getInstance().inflateLayout(activity, "ux_game_tab_content_list_listview");
		setContentView(listView);
		// Ten dip become the padding on every side, and the divider is twice that amount.
		int listMargin = ResourceHelper.getInstance().dipToPx(activity, 10.0F);
		listView.setPadding(listMargin, listMargin, listMargin, listMargin);
		listView.setDividerHeight(listMargin * 2);

		LinearLayout backLayout = (LinearLayout) ResourceHelper.getInstance().findView(this,
				"lay_back", getWindow().getDecorView());
		backLayout.setOnClickListener(new SubjectBackClickListener(this));
		statusText = (TextView) ResourceHelper.getInstance().findView(activity,
				"tv_gauge_info", getWindow().getDecorView());
		statusText.setText("最新数据加载中...");
		loadMoreLayout = ResourceHelper.getInstance().inflateLayout(activity, "ux_game_loadmore_button_layout");
		loadMoreProgress = (ProgressBar) ResourceHelper.getInstance().findView(activity, "ux_game_loadmore_button_bar", loadMoreLayout);
		loadMoreButton = (Button) ResourceHelper.getInstance().findView(activity, "ux_game_loadmore_button", loadMoreLayout);
		loadMoreButton.setVisibility(View.GONE);
		// State 0 only attaches the load-more listener; the button itself stays hidden here.
		showLoadState(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is handed to ResourceHelper first, and the default handling still runs
			// afterwards.
			ResourceHelper.getInstance().handleBackKey(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示列表内容
	 */
	private void showList(final SubjectResponse response) {
		statusText.setVisibility(View.GONE);
		List entries = response.getEntries();
		if (!TextUtils.isEmpty(response.getTitle())) {
			titleView.setText(response.getTitle());
		} else {
			titleView.setText("专题");
		}
		if (entries != null && entries.size()>0) {
			// A total of -1 means the response gave none, so the previous total is kept.
			if (response.getTotalCount() != -1) {
				totalCount = response.getTotalCount();
			}
			loadedCount = entries.size();
			adapter = new SubjectAdapter(activity, entries);
			// The adapter margin comes from the list's layout params leftMargin, not from the
			// padding set in initViews.
			int listMargin = ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).leftMargin;
			adapter.setMargin(listMargin);
			listView.setAdapter(adapter);
			// 移除原有的加载更多控件
			listView.removeFooterView(loadMoreLayout);
			if (loadedCount >= totalCount) {
				listView.removeFooterView(loadMoreLayout);
			} else {
				listView.addFooterView(loadMoreLayout);
			}
			listView.setOnItemClickListener(new SubjectItemClickListener(this));
			// A new scroll listener is bound to each new adapter and given the current loadMode.
			scrollListener = new ScrollLoadListener(listView, adapter);
			scrollListener.setLoadMoreCallback(new LoadMoreCallback(this));
			listView.setOnScrollListener(scrollListener);
			scrollListener.setLoadState(loadMode);
		} else {
			Toast.makeText(this, "列表为空!请退出重试", Toast.LENGTH_SHORT).show();
		}
	}

	private void showNetworkError() {
		statusText.setVisibility(View.VISIBLE);
		if (ResourceHelper.getInstance().getNetworkType(activity).equals(
				"_NO_NETWORK")) {
			statusText.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
			statusText.setOnClickListener(new SubjectNetworkRetryListener(this));
		}
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// The page number is raised before the thread starts, and callers read it through
		// getPageNumber; the failure cases in handleLoadMore lower it again so a retry asks for
		// the same page.
		pageNumber++;
		loadMode = 0;
		scrollListener.setLoadState(0);
		new LoadMoreThread(this).start();
	}

	/**
	 * 显示加载状态
	 * 
	 * @param state
	 */
	private void showLoadState(int state) {
		// State 0 restores the load-more click, and state 1 turns the button into a
		// network-settings prompt.
		switch (state) {
		case 0:
			loadMoreButton.setOnClickListener(new SubjectLoadMoreListener(this));
			break;
		case 1:
			loadMoreButton.setText("网络未连接,点击此处设置网络连接");
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreButton.setOnClickListener(new SubjectNetworkSettingsListener(this));
			break;
		}
	}

	/**
	 * 显示加载更多结果
	 */
	private void handleLoadMore(SubjectResponse response, int result) {
		// Result 0 appends the page, 1 shows a server or generic retry message, and 2 shows the
		// network-settings prompt; loadMode returns to 1 first in every case.
		loadMode = 1;
		scrollListener.setLoadState(loadMode);
		switch (result) {
		case 0:
			showLoadState(0);
			loadMoreButton.setText("点击此处查看更多");
			loadMoreProgress.setVisibility(View.GONE);
			// Example: 20 entries are loaded and page 2 brings 15 more with a total of 35, so
			// loadedCount becomes 35, which reaches 35, and the footer is removed.
			if (pageNumber == 1 || pageNumber == 2)
				totalCount = response.getTotalCount();
			if (response.getEntries() != null)
				loadedCount += response.getEntries().size();
			if (loadedCount >= totalCount) {
				listView.removeFooterView(loadMoreLayout);
			}
			if (response.getEntries() != null && response.getEntries().size()>0) {
				if (pageNumber == 1)
					totalCount = response.getTotalCount();
				adapter.addData(response.getEntries());
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			pageNumber--;
			loadMoreButton.setText("点击此处查看更多");
			loadMoreProgress.setVisibility(View.GONE);
			if (response != null) {
				if (response.getCode().equals("101001")) {
					loadMoreButton.setText("服务器网络繁忙,请稍后再试");
				} else if (response.getCode().equals("201001")) {
					loadMoreButton.setText("服务器网络繁忙,请稍后再试");
				}
			} else {
				loadMoreButton.setText("当前加载不给力,请稍后再试");
			}
			loadMoreProgress.setVisibility(View.GONE);
			break;
		case 2:
			pageNumber--;
			showLoadState(1);
			break;
		}
	}

	// 以下静态方法供 v30 中的线程、监听器和 Handler 访问本页面

	public static void callShowList(UGSubjectActivity activity, SubjectResponse response) {
		activity.showList(response);
	}

	public static void callShowNetworkError(UGSubjectActivity activity) {
		activity.showNetworkError();
	}

	public static void callLoadNextPage(UGSubjectActivity activity) {
		activity.loadNextPage();
	}

	public static void callHandleLoadMore(UGSubjectActivity activity, SubjectResponse response, int result) {
		activity.handleLoadMore(response, result);
	}

	public static int getPageNumber(UGSubjectActivity activity) {
		return activity.pageNumber;
	}

	public static String getClickType(UGSubjectActivity activity) {
		return activity.clickType;
	}

	public static Handler getHandler(UGSubjectActivity activity) {
		return activity.handler;
	}
}
