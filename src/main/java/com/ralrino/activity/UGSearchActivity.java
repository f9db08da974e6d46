/*
 * Drives a search page that moves between a billboard (hot list) view, a default keyword view and
 * a paged result list, all kept in one root layout whose parts are shown or hidden. Billboard
 * loading, searches and next-page loads run as tasks on new threads, and their results come back
 * through the static deliver methods into the private display methods. The static getters and
 * setters give those tasks, listeners and SearchHandler read and write access to private paging
 * state: pageIndex, loadedCount, totalCount, loadingFlag and scrollState. The mode field records
 * the view: 0 while the billboard is shown, 1 after keywords or results, and back in mode 1
 * returns to the billboard and reloads it.
 */
package com.ralrino.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.LoadMoreClickListener;
import com.ralrino.v30.SearchTask;
import com.ralrino.v30.SearchOutsideClickListener;
import com.ralrino.v30.LoadBillboardTask;
import com.ralrino.v30.BillboardItemClickListener;
import com.ralrino.v30.KeywordItemClickListener;
import com.ralrino.v30.LoadNextPageTask;
import com.ralrino.v30.NetworkSettingClickListener;
import com.ralrino.v30.ResultItemClickListener;
import com.ralrino.v30.SearchHandler;
import com.ralrino.v30.ResultScrollListener;
import com.ralrino.v30.KeywordAdapter;
import com.ralrino.v30.ResultAdapter;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.SearchResponse;
import com.ralrino.v30.BillboardInfo;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.HistoryManager;
import com.ralrino.v30.StringUtils;
import com.ralrino.v30.ImageLoader;
import com.ralrino.v30.SearchListener;
import com.ralrino.view.UGSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * As the SearchListener handed to the search view in findViews, this activity receives startSearch
 * calls and answers getSuggestions for the typed text.
 */
public class UGSearchActivity extends UGBaseActivity implements SearchListener {

    // 界面打开和关闭的动画
    private int openAnimId, closeAnimId;
    private RelativeLayout rootLayout;
    /**
     * loadMoreLayout is inflated on its own, not found in rootLayout, because it is attached to
     * the result list as a footer.
     */
    private LinearLayout billboardLayout, searchNullLayout, loadMoreLayout;
    private RelativeLayout resultLayout, lvLayout;
    private String keyword;
    private final String billboardTitle = "风云榜";
    private ListView resultListView, searchListView;
    private GridView billboardGrid, defaultKeywordGrid;
    private ResultAdapter resultAdapter;
    private UGSearchView searchView;
    private ProgressBar loadMoreProgress;
    private TextView titleView5, gaugeInfoView, emptyView, billboardNameView;

    private DataRequester keywordStore;
    private HistoryManager historyManager;
    /**
     * Filled lazily from keywordStore on the first getSuggestions call and reused afterwards.
     */
    private HashMap keywordMap;
    /**
     * Created on the first non-empty billboard and updated in place later; its first three items
     * also feed the default keyword grid.
     */
    private KeywordAdapter billboardAdapter;
    private Button loadMoreButton;
    private ImageLoader searchLoader;
    /**
     * totalCount starts at 1000 until a response supplies a numeric total; pageIndex is 1-based;
     * loadingFlag is set back to 1 after every page response or error.
     */
    private int mode = 0, searchType = 1, pageIndex = 1,
            totalCount = 1000, loadedCount = 0, loadingFlag = 1, scrollState = 0;
    /**
     * Compared with the tag passed to showBillboardNotFound; other tags are ignored.
     */
    private final String billboardTag = "billboradnull";// 未获取到风云榜时的标记
    /**
     * Built with this activity at field initialisation, so it exists before onCreate runs.
     */
    private Handler uiHandler = new SearchHandler(this);

    // 以下静态方法供其他包中的监听器、任务和Handler访问本页面的状态

    public static int getLoadedCount(UGSearchActivity activity) {
        return activity.loadedCount;
    }

    /**
     * Returns the value it stored, so callers can assign and use it in one expression.
     */
    public static int setTotalCount(UGSearchActivity activity, int totalCount) {
        activity.totalCount = totalCount;
        return totalCount;
    }

    public static void deliverSearchResponse(UGSearchActivity activity, SearchResponse response) {
        activity.onSearchResponse(response);
    }

    public static void deliverBillboardInfo(UGSearchActivity activity, BillboardInfo info) {
        activity.showBillboardInfo(info);
    }

    public static void deliverBillboardNotFound(UGSearchActivity activity, String tag) {
        activity.showBillboardNotFound(tag);
    }

    public static void deliverResultList(UGSearchActivity activity, List list) {
        activity.showResultList(list);
    }

    public static int getTotalCount(UGSearchActivity activity) {
        return activity.totalCount;
    }

    /**
     * Subtracts count and returns the new index, e.g. pageIndex 3 with count 1 gives 2, reversing
     * the increment made in loadNextPage.
     */
    public static int decreasePageIndex(UGSearchActivity activity, int count) {
        return activity.pageIndex -= count;
    }

    public static void deliverSearchError(UGSearchActivity activity, SearchResponse response) {
        activity.onSearchErrorHandled(response);
    }

    public static int setScrollState(UGSearchActivity activity, int scrollState) {
        activity.scrollState = scrollState;
        return scrollState;
    }

    public static Button getLoadMoreButton(UGSearchActivity activity) {
        return activity.loadMoreButton;
    }

    public static ProgressBar getLoadMoreProgress(UGSearchActivity activity) {
        return activity.loadMoreProgress;
    }

    public static UGSearchView getSearchView(UGSearchActivity activity) {
        return activity.searchView;
    }

    public static Handler getUiHandler(UGSearchActivity activity) {
        return activity.uiHandler;
    }

    public static HistoryManager getHistoryManager(UGSearchActivity activity) {
        return activity.historyManager;
    }

    public static String getKeyword(UGSearchActivity activity) {
        return activity.keyword;
    }

    public static int getSearchType(UGSearchActivity activity) {
        return activity.searchType;
    }

    public static int getPageIndex(UGSearchActivity activity) {
        return activity.pageIndex;
    }

    public static ResultAdapter getResultAdapter(UGSearchActivity activity) {
        return activity.resultAdapter;
    }

    public static void displayDefaultKeywords(UGSearchActivity activity) {
        activity.showDefaultKeywords();
    }

    public static ListView getResultListView(UGSearchActivity activity) {
        return activity.resultListView;
    }

    public static ImageLoader getImageLoader(UGSearchActivity activity) {
        return activity.searchLoader;
    }

    public static int getScrollState(UGSearchActivity activity) {
        return activity.scrollState;
    }

    public static int getLoadingFlag(UGSearchActivity activity) {
        return activity.loadingFlag;
    }

    /**
     * Returns the assigned flag, like setTotalCount.
     */
    public static int setLoadingFlag(UGSearchActivity activity, int loadingFlag) {
        return activity.loadingFlag = loadingFlag;
    }

    /**
     * Increments pageIndex and starts the next-page task on a new thread.
     */
    public static void requestNextPage(UGSearchActivity activity) {
        activity.loadNextPage();
    }

    /**
     * Helpers are created before findViews, and showLoading runs last because it touches views
     * that findViews looks up.
     */
    void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        openAnimId = ResourceHelper.getInstance().getAnimId(UGSearchActivity.this,
                "ux_game_2_activity_fade");
        closeAnimId = ResourceHelper.getInstance().getAnimId(UGSearchActivity.this,
                "ux_game_2_activity_hold");
        // The open and close animations are looked up by resource name and applied to the
        // transition into this screen.
        overridePendingTransition(openAnimId, closeAnimId);

        historyManager = new HistoryManager(this);
        keywordStore = new DataRequester(this);
        searchLoader = new ImageLoader(this);

        findViews();

        showLoading();
    }

    /**
     * 查找页面中的控件，并装载其他相关的控件等
     */
    void findViews() {
        //设置布局文件
        rootLayout = (RelativeLayout) ResourceHelper.getInstance()
                .getLayout(this, "ux_game_search");
        // The content must be set before the lookups below, since several views are found through
        // the window's decor view.
        this.setContentView(rootLayout);

        //标题
        titleView5 = (TextView) ResourceHelper.getInstance().findView(this, "tv_title",
                getWindow().getDecorView());
        //下载进度信息
        gaugeInfoView = (TextView) ResourceHelper.getInstance().findView(this, "tv_gauge_info",
                getWindow().getDecorView());
        //无数据提示
        emptyView = (TextView) ResourceHelper.getInstance().findView(this, "ux_game_nodata",
                getWindow().getDecorView());
        //风云榜布局
        billboardLayout = (LinearLayout) ResourceHelper.getInstance()
                .findView(this, "ug_game_billboard", rootLayout);
        //风云榜名称
        billboardNameView = (TextView) ResourceHelper.getInstance()
                .findView(this, "ug_game_billboard_name", rootLayout);
        //风云榜数据列表
        billboardGrid = (GridView) ResourceHelper.getInstance()
                .findView(this, "ug_game_billboard_list", rootLayout);
        //搜索默认显示区域
        searchNullLayout = (LinearLayout) ResourceHelper.getInstance()
                .findView(this, "ux_game_searchnull", rootLayout);
        //默认的热词数据列表
        defaultKeywordGrid = (GridView) ResourceHelper.getInstance()
                .findView(this, "ux_game_default_keyword", rootLayout);
        //结果列表布局
        resultLayout = (RelativeLayout) ResourceHelper.getInstance()
                .findView(this, "ux_game_result_show", rootLayout);
        //结果列表
        resultListView = (ListView) ResourceHelper.getInstance()
                .findView(this, "ux_game_result", rootLayout);
        //搜索联想布局
        lvLayout = (RelativeLayout) ResourceHelper.getInstance()
                .findView(this, "ux_game_lv_show", rootLayout);
        //搜索联想列表
        searchListView = (ListView) ResourceHelper.getInstance()
                .findView(this, "ug_game_search_lv", rootLayout);
        //搜索框
        searchView = (UGSearchView) ResourceHelper.getInstance()
                .findView(this, "ug_game_search_view", rootLayout);
        //加载更多布局
        loadMoreLayout = (LinearLayout) ResourceHelper.getInstance()
                .getLayout(this, "ux_game_loadmore_button_layout");
        //加载更多进度条
        loadMoreProgress = (ProgressBar) ResourceHelper.getInstance()
                .findView(this, "ux_game_loadmore_button_bar", loadMoreLayout);
        //加载更多按钮
        loadMoreButton = (Button) ResourceHelper.getInstance()
                .findView(this, "ux_game_loadmore_button", loadMoreLayout);

        // The footer starts in its idle state: prompt text with the progress bar hidden;
        // onSearchResponse restores this state after each page.
        loadMoreButton.setText("点击此处查看更多");
        loadMoreProgress.setVisibility(View.GONE);
        // onSearchErrorHandled may replace this listener with a NetworkSettingClickListener when
        // no network is found.
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));

        //设置标题
        titleView5.setText("搜索");
        //隐藏下载进度
        gaugeInfoView.setVisibility(View.GONE);
        emptyView.setText("正在加载...");
        emptyView.setVisibility(View.VISIBLE);
        //隐藏“查看详情”布局
        searchInfoLayout.setVisibility(View.GONE);
        //隐藏包含下载提示的布局
        downInfoLayout.setVisibility(View.GONE);

        // Gives the search view its suggestion list and the layout that holds it, so the view can
        // show and hide suggestions itself.
        searchView.bindListView(searchListView, lvLayout);
        searchView.setListener(this);// 搜索监听

        // Opaque light grey in ARGB form.
        this.getContentView().setBackgroundColor(0xfff3f3f3);

        // One listener instance is shared by the content view, header, billboard and empty-search
        // layouts.
        SearchOutsideClickListener clickListener = new SearchOutsideClickListener(this);
        getContentView().setOnClickListener(clickListener);
        headLayout.setOnClickListener(clickListener);
        billboardLayout.setOnClickListener(clickListener);
        searchNullLayout.setOnClickListener(clickListener);
    }

    /**
     * 显示风云榜加载显示信息
     */
    private void showLoading() {
        // Called from init and from the back key in mode 1, so each return to the billboard
        // fetches it again; the result arrives through deliverBillboardInfo or
        // deliverBillboardNotFound.
        mode = 0;
        searchNullLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        emptyView.setText("正在加载...");
        emptyView.setVisibility(View.VISIBLE);
        LoadBillboardTask task = new LoadBillboardTask(this);
        new Thread(task).start();
        billboardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示三个默认的热词显示框
     *
     */
    private void showDefaultKeywords() {

        mode = 1;
        emptyView.setVisibility(View.GONE);
        billboardLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the grid's space until it is filled below.
        defaultKeywordGrid.setVisibility(View.INVISIBLE);

        // Needs at least three billboard items; with five items, items 0, 1 and 2 are shown, and
        // with fewer or no adapter the grid stays invisible and only the empty-search layout
        // appears.
        if (null != this.billboardAdapter && this.billboardAdapter.getCount() >= 3) {
            List newList = new ArrayList();
            newList.add((String) this.billboardAdapter.getItem(0));
            newList.add((String) this.billboardAdapter.getItem(1));
            newList.add((String) this.billboardAdapter.getItem(2));
            KeywordAdapter adapter = new KeywordAdapter(UGSearchActivity.this, newList);
            defaultKeywordGrid.setVisibility(View.VISIBLE);
            defaultKeywordGrid.setAdapter(adapter);
            defaultKeywordGrid.setOnItemClickListener(new KeywordItemClickListener(
                    UGSearchActivity.this, adapter));
        }
        // 展示默认的搜索为空界面
        searchNullLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载下一页的数据（翻页功能）
     */
    private void loadNextPage() {
        // Incremented before the task starts so the task reads the new page through getPageIndex,
        // e.g. 1 becomes 2.
        pageIndex++;
        new Thread(new LoadNextPageTask(this)).start();
    }

    /**
     * 展示风云榜的处理
     *
     * @param info
     */
    private void showBillboardInfo(BillboardInfo info) {

        List listData = info.getList();

        String title = billboardTitle;
        // Falls back to the fixed billboard title when the info title is null or empty.
        if (info.getTitle() != null && !info.getTitle().equals("")) {
            title = info.getTitle();
        }

        billboardNameView.setText(title);

        // An empty or null list only shows a message; an adapter from an earlier load keeps its
        // old items.
        if (listData == null || listData.size() == 0) {
            emptyView.setText("未获取到搜索风云榜");
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        // The first load builds the adapter and click listener; later loads reuse them and only
        // refresh the data.
        if (null == this.billboardAdapter) {
            // 风云榜数据适配器
            billboardAdapter = new KeywordAdapter(UGSearchActivity.this, listData);
            // 风云榜列表
            billboardGrid.setAdapter(billboardAdapter);
            // 风云榜列表的点击事件
            billboardGrid.setOnItemClickListener(new BillboardItemClickListener(this));
        } else {
            billboardAdapter.update(listData);
            billboardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示搜索结果的列表处理
     *
     * @param list
     */
    private void showResultList(List list) {

        // A new result list starts paging again from page 1 and marks the page as mode 1 for the
        // back key.
        mode = 1;
        pageIndex = 1;

        billboardLayout.setVisibility(View.GONE);
        searchNullLayout.setVisibility(View.GONE);

        // Binding sets the adapter, footer and loadedCount before the result views are made
        // visible.
        bindResultList(list);
        resultLayout.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // Clears the search box and hides the suggestion list once results are shown.
        searchView.clearSearch();
        searchView.hideResults();

        billboardLayout.setVisibility(View.GONE);
        searchNullLayout.setVisibility(View.GONE);
    }

    /**
     * 开始根据关键词进行搜索的操作
     *
     * @param keyword 搜索词
     * @param type    搜索类型
     */
    @Override
    public void startSearch(String keyword, int type) {
        emptyView.setText("正在检索中...");
        emptyView.setVisibility(View.VISIBLE);
        // Keyword and type are kept so later next-page tasks can read them through getKeyword and
        // getSearchType.
        this.keyword = keyword;
        this.searchType = type;
        pageIndex = 1;
        // 启动查询线程
        new Thread(new SearchTask(this, keyword, type)).start();
    }

    /**
     * 处理翻页加载返回的搜索结果
     *
     * @param response
     */
    private void onSearchResponse(SearchResponse response) {
        // The footer is reset first, whatever the response, so the progress bar never stays
        // visible after a page returns.
        loadMoreButton.setText("点击此处查看更多");
        loadMoreProgress.setVisibility(View.GONE);
        if (null != response) {

            // Only code "100" reads the list and total; any other code removes the footer and
            // stops paging.
            if (response.getCode().equals("100")) {

                List list = response.getList();

                // The total is read only for pages 1 and 2; later pages keep it, and a non-numeric
                // total leaves totalCount unchanged.
                if (pageIndex == 1 || pageIndex == 2) {
                    if (StringUtils.isNumber(response.getTotal())) {
                        totalCount = Integer.parseInt(response.getTotal());
                    }
                }

                if (null != list)
                    loadedCount += list.size();

                // e.g. totalCount 45, 40 loaded, then a page of 5 gives 45 ≥ 45 and the footer is
                // removed.
                if (loadedCount >= totalCount) {
                    resultListView.removeFooterView(loadMoreLayout);
                }

                if (null != list && list.size() > 0) {
                    List types = ResourceHelper.getInstance().resolveTypes(list);
                    resultAdapter.update(list, types);
                    resultAdapter.notifyDataSetChanged();
                }
            } else {
                resultListView.removeFooterView(loadMoreLayout);
            }

            resultAdapter.notifyDataSetChanged();
        }

        // Reset even when the response is null, so a new page load can be started again.
        loadingFlag = 1;
    }

    /**
     * 翻页加载失败时在“加载更多”按钮上显示提示
     *
     * @param response
     */
    private void onSearchErrorHandled(SearchResponse response) {

        // The network type is checked before the response code; codes 101001 and 201001 share the
        // busy message and every other code gets the generic one.
        if (ResourceHelper.getInstance().getNetworkType(this).equals("_NO_NETWORK")) {
            loadMoreButton.setText("网络未连接,点击此处设置网络连接");
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreButton.setOnClickListener(new NetworkSettingClickListener(this));

        } else if (response.getCode().equals("101001")) {
            loadMoreButton.setText("服务器网络繁忙,请稍后再试");
            loadMoreProgress.setVisibility(View.GONE);
        } else if (response.getCode().equals("201001")) {
            loadMoreButton.setText("服务器网络繁忙,请稍后再试");
            loadMoreProgress.setVisibility(View.GONE);
        } else {
            loadMoreButton.setText("当前加载不给力,请稍后再试");
            loadMoreProgress.setVisibility(View.GONE);
        }

        // Reset as in onSearchResponse, so the footer can start another load.
        loadingFlag = 1;
    }

    /**
     * 当没有获取到风云榜时的显示提示
     *
     * @param tag
     */
    private void showBillboardNotFound(String tag) {
        // Only the billboard tag changes the empty view; other tags leave the screen as it is.
        if (tag.equals(this.billboardTag)) {
            emptyView.setText("未获取到风云榜信息");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定数据列表
     *
     * @param items
     */
    private void bindResultList(List items) {

        // Removing first keeps the footer from being added twice, and footer changes happen before
        // setAdapter, which older ListView versions require.
        resultListView.removeFooterView(loadMoreLayout);
        // Compares with the current totalCount, e.g. 20 items against the default 1000 adds the
        // footer.
        if (items.size() < totalCount) {
            resultListView.addFooterView(loadMoreLayout);
        } else {
            resultListView.removeFooterView(loadMoreLayout);
        }

        List resultTypes = ResourceHelper.getInstance().resolveTypes(items);

        // loadedCount restarts at the first page's size; onSearchResponse adds later pages to it.
        loadedCount = items.size();

        // A new adapter is built for each first page, replacing the one used by earlier page
        // responses.
        resultAdapter = new ResultAdapter(this, "609",
                items, resultTypes, searchLoader);

        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new ResultItemClickListener(this));
        ResultScrollListener resultScrollListener = new ResultScrollListener(this);
        resultListView.setOnScrollListener(resultScrollListener);

        resultListView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate so the window is ready for the input mode and content
        // view.
        init();
    }

    /**
     * 返回键控制，如果正在显示搜索结果或默认热词则回到风云榜界面，否则交给父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        // In mode 1 the back key is consumed (returns true) and the billboard is shown and
        // reloaded; other keys and back in mode 0 go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            showLoading();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * @param keyword 输入内容
     * @return 联想关键词列表
     */
    @Override
    public List getSuggestions(String keyword) {

        // Returns null, not an empty list, when no keyword map is available or it is empty.
        List suggestionList = null;

        // A null map from the store leaves keywordMap null, so the next call tries to load it
        // again.
        if (null == this.keywordMap) {
            this.keywordMap = this.keywordStore.getKeywordMap();
        }

        if (null != keywordMap && this.keywordMap.size() != 0) {

            suggestionList = new ArrayList();
            Iterator it = this.keywordMap.entrySet().iterator();
            Map.Entry entry = null;
            String strKey = null, strValue = null;

            while (it.hasNext()) {

                entry = (Map.Entry) it.next();

                // matches() tests the whole text, so only input made entirely of ASCII letters,
                // including empty input, is compared with each entry's value; other input is
                // compared with the key. In both cases the key is what gets added.
                if (keyword.matches("^[a-zA-Z]*")) {
                    strKey = (String) entry.getKey();
                    strValue = (String) entry.getValue();
                } else {
                    strValue = strKey = (String) entry.getKey();
                }

                String lowerKeyword = keyword.toLowerCase();
                strValue = strValue.toLowerCase();

                // Case-insensitive substring test, e.g. "AB" finds "abc" and adds that entry's
                // key; empty input finds every entry.
                if (strValue.indexOf(lowerKeyword) != -1) {
                    suggestionList.add(strKey);
                }
            }
        }

        return suggestionList;
    }

    /**
     * 保存风云榜缓存的更新时间
     *
     * @param map
     */
    public void saveBillboardCache(HashMap map) {
        // Writes the current time, formatted by ResourceHelper, under "billborad_data" in the
        // "billborad" preferences file.
        SharedPreferences preferences = getSharedPreferences(
                "billborad", Context.MODE_APPEND);

        long time = System.currentTimeMillis();
        String updated = ResourceHelper.getInstance().formatTime(time);

        SharedPreferences.Editor config = preferences.edit();
        // commit writes synchronously on the calling thread.
        config.putString("billborad_data", updated).commit();
    }
}
