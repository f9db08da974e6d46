/*
 * Shows a swipeable pager of AdInfo items that are loaded off the main thread. onCreate runs init,
 * which sets the opening transition and builds the history, data and image helpers. init then
 * calls initViews, which inflates the layout, wires the back button, shows a loading message and
 * starts ActLoadThread with this activity. The static methods take an activity and hand out its
 * private fields or run populatePager, so other classes can read the repository, handler and
 * views. setActivityList must be called before refreshPager, because populatePager reads
 * activityList.
 */
package com.ralrino.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.ActBackListener;
import com.ralrino.v30.ActLoadThread;
import com.ralrino.v30.ActHandler;
import com.ralrino.v30.ActPageChangeListener;
import com.ralrino.v30.ActPagerAdapter;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.AdInfo;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.HistoryManager;
import com.ralrino.v30.ImageLoader;

import java.util.List;

public class UGActActivity extends UGBaseActivity {

	private ViewPager viewPager;

	private LinearLayout areaLayout;
	private LinearLayout pagerLayout;

	private TextView pageInfo;
	private TextView titleView2;
	private TextView gaugeInfo;

	private ImageLoader imageLoader;
	private HistoryManager activityHelper;
	private DataRequester appRepository;

	private List activityList;

	private int fadeAnim;
	private int holdAnim;

	/**
	 * Created with this activity when the instance is constructed, so it exists before onCreate
	 * runs and getHandler never returns null.
	 */
	private Handler handler = new ActHandler(this);


	// 初始化操作 
	void init() {
		
		// 淡入淡出效果
		fadeAnim = ResourceHelper.getInstance().getAnimId(this,
				"ux_game_2_activity_fade");
		holdAnim = ResourceHelper.getInstance().getAnimId(this,
				"ux_game_2_activity_hold");
		// Applies the fade and hold animation ids, looked up by resource name, to the transition
		// that opens this activity.
		overridePendingTransition(fadeAnim, holdAnim);

		activityHelper = new HistoryManager(this);
		appRepository = new DataRequester(
				this);
		imageLoader = new ImageLoader(this);

		initViews();
	}

	// 初始化界面
	void initViews() {
		
		areaLayout = (LinearLayout) ResourceHelper.getInstance().inflateLayout(
				this, "ux_game_act_area");
	
		// The decor-view lookups below run after this, so the inflated layout is already part of
		// the window they search.
		setContentView(areaLayout);

		gaugeInfo = (TextView) ResourceHelper.getInstance().findView(this,
				"tv_gauge_info", getWindow().getDecorView());
		
		gaugeInfo.setVisibility(View.VISIBLE);

		titleView2 = (TextView) ResourceHelper.getInstance()
				.findView(this, "tv_title",
						getWindow().getDecorView());

		LinearLayout backButton = (LinearLayout) ResourceHelper.getInstance()
				.findView(this, "lay_back",
						getWindow().getDecorView());

		backButton.setOnClickListener(new ActBackListener(
						this));

		backButton.setVisibility(View.VISIBLE);

		gaugeInfo.setVisibility(View.VISIBLE);
		gaugeInfo.setText("最新数据加载中...");

		// Searched inside areaLayout rather than the whole window; populatePager writes the page
		// counter into it.
		pageInfo = (TextView) ResourceHelper.getInstance().findView(this,
				"tv_pageInfo", areaLayout);

		// Started only after every view field above is assigned, so accessors such as getPageInfo
		// and getTitleView return the found views while the thread runs.
		new ActLoadThread(
				this).start();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	/**
	 * <p>
	 * 设置轮播图
	 * </p>
	 */
	private void populatePager() {
		// A null or empty list shows the failure text and leaves the pager unset. With three items
		// the counter reads "1/3" and the title comes from item 0, so every element must be an
		// AdInfo.
		if (activityList != null && activityList.size() != 0) {

			pagerLayout = (LinearLayout) ResourceHelper.getInstance().findView(
					this, "lay_pager", areaLayout);
			viewPager = (ViewPager) ResourceHelper.getInstance().findView(
					this, "viewpager", areaLayout);

			List views = ResourceHelper.getInstance()
					.buildPageViews(activityList);

			viewPager.setAdapter(new ActPagerAdapter(this, this,
					activityList, views));

			// Keeping as many offscreen pages as there are items means no page view is destroyed
			// while swiping; the page gap is 5 dp converted to pixels.
			viewPager.setOffscreenPageLimit(activityList.size());

			viewPager
					.setPageMargin(ResourceHelper.getInstance().dipToPx(this, 5f));

			viewPager
					.setOnPageChangeListener(new ActPageChangeListener(this,
							this));

			pageInfo.setText("1/" + activityList.size());
			titleView2.setText(((AdInfo) activityList.get(0)).getTitle());

			gaugeInfo.setVisibility(View.GONE);
			gaugeInfo.setText("");

		} else {
			gaugeInfo.setVisibility(View.VISIBLE);
			gaugeInfo.setText("获取活动数据列表失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press with no repeat finishes the activity and returns the superclass
		// result. Every other key event, including held-back repeats, returns true without
		// reaching the superclass.
		boolean isReturn = true;
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isReturn = super.onKeyDown(keyCode, event);
		}

		return isReturn;
	}

	/**
	 * These static accessors expose private state and populatePager to any code holding an
	 * activity reference; setActivityList returns the list it stored, unchanged.
	 */
	public static DataRequester getRepository(UGActActivity activity) {

		return activity.appRepository;
	}

	public static List setActivityList(UGActActivity activity, List adlist) {

		activity.activityList = adlist;
		return adlist;
	}

	public static Handler getHandler(UGActActivity activity) {
		return activity.handler;
	}

	public static HistoryManager getActivityHelper(
			UGActActivity activity) {
		return activity.activityHelper;
	}

	public static LinearLayout getPagerLayout(UGActActivity activity) {
		return activity.pagerLayout;
	}

	public static List getActivityList(UGActActivity activity) {
		return activity.activityList;
	}

	public static TextView getPageInfo(UGActActivity activity) {
		return activity.pageInfo;
	}

	public static TextView getTitleView(UGActActivity activity) {
		return activity.titleView2;
	}

	public static ImageLoader getImageLoader(UGActActivity activity) {
		return activity.imageLoader;
	}

	public static void refreshPager(UGActActivity activity) {
		activity.populatePager();  
	}
}
