/*
 * Shows one topic page: a list whose header holds an icon, a slogan and like/dislike counters,
 * with a load-more footer below it. onCreate reads the intent extras, inflates the views and
 * starts SpecialDataThread, and the threads, listeners and handler in the v30 package reach
 * private state through the static accessors at the end. The first result is stored in detailData
 * and applied by onRequestResult, and each further page is stored in listData and applied by
 * handleLoadMessage. itemCount adds up rows from both paths and is compared with totalCount to
 * decide whether the footer stays. The user's like choice is kept in the "speical_like" shared
 * preferences under the topic id.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.SpecialInitLoadMoreListener;
import com.ralrino.v30.NetworkRetryClickListener;
import com.ralrino.v30.ResetStateRunnable;
import com.ralrino.v30.SpecialHandler;
import com.ralrino.v30.SpecialBackClickListener;
import com.ralrino.v30.LikeClickListener;
import com.ralrino.v30.SpecialDataThread;
import com.ralrino.v30.IconLoadCallback;
import com.ralrino.v30.SpecialLoadMoreListener;
import com.ralrino.v30.SpecialItemClickListener;
import com.ralrino.v30.SpecialNetworkSettingsListener;
import com.ralrino.v30.SpecialRefreshThread;
import com.ralrino.v30.SpecialScrollListener;
import com.ralrino.v30.ResultAdapter;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.SpecialDataResponse;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.HistoryManager;
import com.ralrino.v30.StringUtils;
import com.ralrino.v30.ImageLoader;

import java.util.List;

public class UGSpeicalActivity extends UGBaseActivity {
	// 控件定义
	private ListView listView;
	private ImageView appIcon;
	private LinearLayout likeLayout;
	private ImageView likeImage;
	private TextView likeText;
	private LinearLayout dislikeLayout;
	private ImageView dislikeImage;
	private TextView dislikeText;
	private TextView sloganText;
	private TextView statusText;
	private TextView titleText;

	// 加载更多相关
	private LinearLayout loadMoreLayout;
	private ProgressBar loadMoreProgress;
	private Button loadMoreButton;

	// listview调用所需资源
	private DataRequester requester;
	private ImageLoader imageLoader;
	private ResultAdapter listAdapter;
	private ResourceHelper resHelper;
	private HistoryManager statsHelper;

	private Activity activity;
	private SpecialDataResponse detailData;
	private SpecialDataResponse listData;

	// 专题加载相关
	private int pageIndex = 1;
	/**
	 * Upper bound used until the server sends a total; onRequestResult replaces it only when
	 * getTotalCount parses as a number.
	 */
	private int totalCount = 1000;
	private int loadingCount = 0;
	/**
	 * Running count of rows shown, added to by the first result and by every appended page; this
	 * class never resets it.
	 */
	private int itemCount = 0;
	private int lastCount = 0;

	// 喜欢不喜欢相关
	private int likeCount = 0;
	private int dislikeCount = 0;
	/**
	 * Values stored under like_<keyId>; -1, the default of getSavedLikeState, stands for no saved
	 * choice.
	 */
	private final int likeValue = 1;
	private final int neutralValue = 0;
	private final int dislikeValue = -1;

	// 统计相关
	private String clickType = "";
	private int keyId = -1;// 专题ID
	private String recommendId = "";

	// 线程
	private Handler handler = new SpecialHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	void initData() {
		// 全局设置
		activity = this;
		// 读取数据
		Bundle mbundle = getIntent().getExtras();
		// A missing or empty keyid leaves keyId at -1; a non-numeric one makes parseInt throw
		// during onCreate.
		String keyIdStr = mbundle.getString("keyid");
		if (!TextUtils.isEmpty(keyIdStr)) {
			keyId = Integer.parseInt(mbundle.getString("keyid"));
		} else {
			keyId = -1;
		}
		ResourceHelper.getInstance().log("@dev", "keyid = " + keyId);
		recommendId = mbundle.getString("p_recomid");
		clickType = mbundle.getString("clicktype");
		imageLoader = new ImageLoader(activity);
		resHelper = ResourceHelper.getInstance();

		requester = new DataRequester(activity);
		statsHelper = new HistoryManager(activity);
		initViews();
	}

	void initViews() {

		listView = (ListView) resHelper.inflateLayout(activity,
				"ux_game_tab_content_list_listview");
		// The ListView itself is the content view, so the header and footer are attached to it and
		// not to a surrounding layout.
		setContentView(listView);

		loadMoreLayout = (LinearLayout) resHelper.inflateLayout(activity,
				"ux_game_loadmore_button_layout");
		loadMoreProgress = (ProgressBar) resHelper.findView(activity,
				"ux_game_loadmore_button_bar", loadMoreLayout);
		loadMoreButton = (Button) resHelper.findView(activity,
				"ux_game_loadmore_button", loadMoreLayout);
		loadMoreProgress.setVisibility(View.GONE);
		// First listener on the button; onRequestResult swaps in SpecialLoadMoreListener once it
		// finds more items than are shown.
		loadMoreButton.setOnClickListener(new SpecialInitLoadMoreListener(this));

		RelativeLayout listViewHeader = (RelativeLayout) resHelper.inflateLayout(activity,
				"ux_game_speical_toplayout");

		appIcon = (ImageView) resHelper.findView(activity, "ux_game_appicon",
				listViewHeader);
		int iconHeight = resHelper.scaleSize(activity, 216.0F);
		appIcon.getLayoutParams().height = iconHeight;
		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(listViewHeader);
		sloganText = (TextView) resHelper.findView(activity, "ux_game_slogan",
				listViewHeader);
		// The status text, title and back layout are looked up in the window decor view rather
		// than in the inflated list header.
		statusText = (TextView) resHelper.findView(this, "tv_gauge_info", getWindow()
				.getDecorView());
		statusText.setVisibility(View.VISIBLE);

		titleText = (TextView) resHelper.findView(this, "tv_title", getWindow()
				.getDecorView());
		titleText.setText("专题");

		LinearLayout backLayout = (LinearLayout) resHelper.findView(this, "lay_back",
				getWindow().getDecorView());
		backLayout.setOnClickListener(new SpecialBackClickListener(this));
		backLayout.setVisibility(View.VISIBLE);

		likeLayout = (LinearLayout) resHelper.findView(activity, "ux_game_lay_like",
				listViewHeader);
		likeImage = (ImageView) resHelper.findView(activity, "ux_game_img_like",
				listViewHeader);
		likeText = (TextView) resHelper.findView(activity, "ux_game_text_like",
				listViewHeader);
		dislikeLayout = (LinearLayout) resHelper.findView(activity,
				"ux_game_lay_dislike", listViewHeader);
		dislikeImage = (ImageView) resHelper.findView(activity,
				"ux_game_img_dislike", listViewHeader);
		dislikeText = (TextView) resHelper.findView(activity, "ux_game_text_dislike",
				listViewHeader);
		// A single listener instance serves both the like and the dislike layout.
		LikeClickListener likeClickListener = new LikeClickListener(this);
		likeLayout.setOnClickListener(likeClickListener);
		dislikeLayout.setOnClickListener(likeClickListener);
		// The data thread starts only after every view field is assigned, so results arriving on
		// the handler find them ready.
		new SpecialDataThread(this).start();
	}

	/**
	 * 获取最新数据进行刷新
	 */
	private void requestData() {
		// A full refresh sets pageIndex to 0 and clears the image loader before the refresh thread
		// runs.
		pageIndex = 0;
		imageLoader.clear();
		new SpecialRefreshThread(this).start();
	}

	/**
	 * 记录喜欢与不喜欢
	 */
	private void saveLikeState(int likeType) {
		// Writes the choice and also keyid_<id>; getSavedKeyId returns -1 while that second key is
		// absent, which tells onRequestResult that no record exists.
		getSharedPreferences("speical_like", Context.MODE_APPEND).edit()
				.putInt("like_" + keyId, likeType).putInt("keyid_" + keyId, keyId)
				.commit();
	}

	private int getSavedLikeState() {
		return getSharedPreferences("speical_like", Context.MODE_APPEND)
				.getInt("like_" + keyId, -1);
	}

	private int getSavedKeyId() {
		return getSharedPreferences("speical_like", Context.MODE_APPEND)
				.getInt("keyid_" + keyId, -1);
	}
	/**
	 * Resets the choice to -1 but still writes keyid_<id>, so on the next visit the ids match and
	 * the stored -1 clears both icons.
	 */
	private void clearLikeState(){
		getSharedPreferences("speical_like", Context.MODE_APPEND).edit()
		.putInt("like_" + keyId, -1).putInt("keyid_" + keyId, keyId).commit();
	}
	/**
	 * 加载icon图片
	 * 
	 * @param imageView
	 * @param url
	 */
	private void loadIcon(ImageView imageView, String url) {
		Bitmap bitmap = imageLoader.loadBitmap(url, "Icon_bigImg",
				new IconLoadCallback(this, imageView));
		// When the loader returns no bitmap right away, the big-icon default drawable is shown in
		// its place.
		if (bitmap == null) {
			imageView.setImageResource(resHelper.getDrawableId(activity,
					"ux_game_icon_bigimg"));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	public void onRequestResult(String result) {
		if (result.equals("succ")) {
			if (detailData != null) {
				likeCount = detailData.getDetail().getLikeCount();
				dislikeCount = detailData.getDetail().getDislikeCount();
				if (detailData.getDetail().getIconUrl() != null) {
					appIcon.setTag(detailData.getDetail().getIconUrl());
					appIcon.setImageResource(resHelper.getDrawableId(activity,
							"ux_game_icon"));
					loadIcon(appIcon, detailData.getDetail().getIconUrl());
					appIcon.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(detailData.getDetail().getKeyId())){
					// The server's id replaces the one from the intent before the like-state
					// lookup, so preferences are keyed by the returned id; a non-numeric value
					// makes Integer.valueOf throw.
					keyId = Integer.valueOf(detailData.getDetail().getKeyId());
				}
				if (!TextUtils.isEmpty(detailData.getDetail().getTitle())) {
					titleText.setText(detailData.getDetail().getTitle());
				}
				if (!TextUtils.isEmpty(detailData.getDetail().getSlogan())) {
					sloganText.setText(detailData.getDetail().getSlogan());
					sloganText.setVisibility(View.VISIBLE);
				} else {
					sloganText.setVisibility(View.GONE);
				}
				// Example: with keyid_42 never saved, getSavedKeyId gives -1, which differs from
				// 42, so clearLikeState writes like_42=-1 and keyid_42=42 and the icons keep their
				// current selection.
				if(getSavedKeyId() != keyId){
					clearLikeState();
				}else{
					switch (getSavedLikeState()) {
					// A stored 0 selects the dislike icon, 1 selects the like icon, and -1 or any
					// other value deselects both.
					case neutralValue:
						dislikeImage.setSelected(true);
						likeImage.setSelected(false);
						break;
					case likeValue:
						likeImage.setSelected(true);
						dislikeImage.setSelected(false);
						break;
					case -1:
					default:
						dislikeImage.setSelected(false);
						likeImage.setSelected(false);
						break;
					}
				}
				likeText.setText("喜欢" + likeCount);
				dislikeText.setText("不喜欢" + dislikeCount);
				if (detailData.getItems() != null && detailData.getItems().size() > 0) {
					statusText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					SpecialScrollListener onScrollListener = new SpecialScrollListener(
							this);
					listView.setOnScrollListener(onScrollListener);
					String countStr = detailData.getTotalCount();
					if(StringUtils.isNumber(countStr)){
						totalCount = Integer.parseInt(countStr);
					}
					
					// Example: the first page has 20 items and the total is 45, so itemCount
					// becomes 20, which is below 45, and the footer is added with the load-more
					// listener; with a total of 20 the footer is removed and not re-added.
					itemCount = itemCount + detailData.getItems().size();
					// When itemCount already exceeds totalCount, no adapter or item listener is
					// set by this call.
					if(itemCount<=totalCount){
						// An existing footer is removed first so that repeated results do not
						// stack a second footer.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(loadMoreLayout);
						}
						if (itemCount < totalCount) {
							loadMoreButton.setText("点击此处查看更多");
							loadMoreProgress.setVisibility(View.GONE);
							loadMoreButton
							.setOnClickListener(new SpecialLoadMoreListener(this));
							listView.addFooterView(loadMoreLayout);
						} 
						
						List downIcon = resHelper.getIconList(detailData.getItems());
						listAdapter = new ResultAdapter(activity, clickType,
								detailData.getItems(), downIcon, imageLoader);
						listView.setAdapter(listAdapter);
					
						listView.setOnItemClickListener(new SpecialItemClickListener(this));
					}
				} else {
					Toast.makeText(this, "列表为空!请退出重试", Toast.LENGTH_SHORT).show();
				}
			} 
		} else {
			statusText.setVisibility(View.VISIBLE);
			// Only the no-network case gets a message and a settings listener; any other failure
			// just makes the status text visible with whatever it already shows.
			if (resHelper.getNetworkType(activity).equals("_NO_NETWORK")) {
				statusText.setText("\n\n" + "网络未连接" + "\n\n" + "点击屏幕尝试设置网络连接");
				statusText
						.setOnClickListener(new SpecialNetworkSettingsListener(this));
			}
		}
	}

	/**
	 * Applies one load-more result: "succ" adds the listData items to itemCount and appends them
	 * to the adapter, dropping the footer once the total is reached or the page is empty, while
	 * "fail" sets the footer text from the network state and server code. In every case the
	 * adapter is refreshed, ResetStateRunnable is posted 500 ms later and pageIndex returns to 1.
	 */
	private void handleLoadMessage(String result) {
		if (result.equals("succ")) {
			loadMoreButton.setText("点击此处查看更多");
			loadMoreProgress.setVisibility(View.GONE);
			List icons = null;
			if (listData.getItems() != null)
				itemCount = itemCount + listData.getItems().size();
			// Example: itemCount 40 plus a page of 5 gives 45, which meets a total of 45, so the
			// footer is removed.
			if (itemCount >= totalCount) {
				listView.removeFooterView(loadMoreLayout);
			}
			if (listData.getItems() != null && listData.getItems().size() > 0) {
				icons = resHelper.getIconList(listData.getItems());
				listAdapter.addData(listData.getItems(), icons);
			} else {
				listView.removeFooterView(loadMoreLayout);
			}
			listAdapter.notifyDataSetChanged();
		} else if (result.equals("fail")) {
			if (resHelper.getNetworkType(activity).equals("_NO_NETWORK")) {
				loadMoreButton.setText("网络未连接,点击此处设置网络连接");
				loadMoreProgress.setVisibility(View.GONE);
				// This retry listener is attached to the whole footer layout, not to the button.
				loadMoreLayout.setOnClickListener(new NetworkRetryClickListener(this));
			} else {
				// Codes 101001 and 201001 both show the busy message; any other code, or a null
				// listData, shows the generic message.
				if ((listData != null)
						&& listData.getCode().equals("101001")) {
					loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					loadMoreProgress.setVisibility(View.GONE);
				} else if ((listData != null)
						&& listData.getCode().equals("201001")) {
					loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					loadMoreProgress.setVisibility(View.GONE);
				} else {
					loadMoreButton.setText("当前加载不给力,请稍后再试");
					loadMoreProgress.setVisibility(View.GONE);
				}
			}
		}
		// Relies on listAdapter having been created by onRequestResult before any load-more result
		// arrives.
		listAdapter.notifyDataSetChanged();
		handler.postDelayed(new ResetStateRunnable(this), 500);	
		pageIndex = 1;
	}

	// 以下静态方法供 v30 中的线程、监听器和 Handler 访问本页面

	public static SpecialDataResponse setDetailData(UGSpeicalActivity activity, SpecialDataResponse data) {
		// The setters return the value they assign, so a caller can store and use it in one
		// expression.
		return activity.detailData = data;
	}

	public static SpecialDataResponse setListData(UGSpeicalActivity activity, SpecialDataResponse data) {
		return activity.listData = data;
	}

	public static void callHandleLoadMessage(UGSpeicalActivity activity, String result) {
		activity.handleLoadMessage(result);
	}

	public static void callSaveLikeState(UGSpeicalActivity activity, int likeType) {
		activity.saveLikeState(likeType);
	}

	public static int getKeyId(UGSpeicalActivity activity) {
		return activity.keyId;
	}

	public static String getRecommendId(UGSpeicalActivity activity) {
		return activity.recommendId;
	}

	public static String getClickType(UGSpeicalActivity activity) {
		return activity.clickType;
	}

	public static int getItemCount(UGSpeicalActivity activity) {
		return activity.itemCount;
	}

	public static int getPageIndex(UGSpeicalActivity activity) {
		return activity.pageIndex;
	}

	public static int setPageIndex(UGSpeicalActivity activity, int pageIndex) {
		return activity.pageIndex = pageIndex;
	}

	public static Button getLoadMoreButton(UGSpeicalActivity activity) {
		return activity.loadMoreButton;
	}

	public static ProgressBar getLoadMoreProgress(UGSpeicalActivity activity) {
		return activity.loadMoreProgress;
	}

	public static Handler getHandler(UGSpeicalActivity activity) {
		return activity.handler;
	}
}
