/*
 * Builds a tab screen from one data set at a time, held in homeData. The data comes from a remote
 * CommentService (loadHomeDataPage, loadTabPageData, loadNextPage) or from the local CommentStore
 * (loadHomeData, refreshTabData). buildTabs adds one tab per menu item, and loadTabContent fills a
 * tab with a paged header (banners or apps) and a list that pages by a load-more footer. Each load
 * reports its outcome to uiHandler as a message code: 11/-11, 22/-22, 33/-33, 44/-44 or 55/-55.
 * The static accessor and run methods let the handler, listeners, threads and tasks reach private
 * state. homeData, the per-menu tabContentCache and loadedTabIds are shared by all these steps, so
 * a load has to finish before the data it set is rendered.
 */
package com.jalmetix.webshop.views;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.common.CApplication;
import com.jalmetix.common.bean.JZADBase;
import com.jalmetix.common.component.JZADMenuLinearLayout;
import com.jalmetix.v200.MiddleMenuHelper;
import com.jalmetix.v200.CommentConfig;
import com.jalmetix.v200.CommentDb;
import com.jalmetix.v200.ResourceHelper;
import com.jalmetix.v200.CommentSubmitter;
import com.jalmetix.v200.MenuRecord;
import com.jalmetix.v200.CommentResult;
import com.jalmetix.v200.SessionInfo;
import com.jalmetix.v200.CommentInfo;
import com.jalmetix.v200.StringUtils;
import com.jalmetix.v200.TaskEntry;
import com.jalmetix.v200.CommentStore;
import com.jalmetix.v200.ImageLoader;
import com.jalmetix.v200.CommentServiceFactory;
import com.jalmetix.v200.CommentService;
import com.jalmetix.v200.GuidePagerAdapter;
import com.jalmetix.v200.GuidePageChangeListener;
import com.jalmetix.v200.AppGridAdapter;
import com.jalmetix.v200.AppItemClickListener;
import com.jalmetix.v200.BannerGridAdapter;
import com.jalmetix.v200.BannerItemClickListener;
import com.jalmetix.v200.TabListAdapter;
import com.jalmetix.v200.TabHandler;
import com.jalmetix.v200.NoDataRetryListener;
import com.jalmetix.v200.SingleTabContentFactory;
import com.jalmetix.v200.TitleButtonClickListener;
import com.jalmetix.v200.TabNoNetworkClickListener;
import com.jalmetix.v200.TabNoDataClickListener;
import com.jalmetix.v200.BannerAutoScrollTask;
import com.jalmetix.v200.RecomImageCallback;
import com.jalmetix.v200.AppAutoScrollTask;
import com.jalmetix.v200.LoadMoreClickListener;
import com.jalmetix.v200.ListItemClickListener;
import com.jalmetix.v200.AppyunButtonClickListener;
import com.jalmetix.v200.DataLoadThread;
import com.jalmetix.v200.LoadMoreSuccessTask;
import com.jalmetix.v200.LoadMoreRetryListener;
import com.jalmetix.v200.TabDataLoadTask;
import com.jalmetix.v200.NextPageIdsThread;
import com.jalmetix.v200.HomeIdsThread;
import com.jalmetix.v200.MenuRecordsTask;
import com.jalmetix.v200.TabIdsThread;
import com.jalmetix.v200.AppyunLayoutClickListener;
import com.jalmetix.v200.SearchButtonClickListener;
import com.jalmetix.v200.SearchLayoutClickListener;
import com.jalmetix.v200.StartupTask;
import com.jalmetix.v200.MenuTabContentFactory;
import com.jalmetix.v200.MenuTabChangeListener;
import com.jalmetix.v200.NoNetworkRetryListener;
import com.jalmetix.v200.LoadMoreScrollListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JZADTabActivity extends TabActivity
{
  /**
   * Root view, inflated in onCreate. Each tab's indicator is a JZADMenuLinearLayout carrying its
   * menu id and index, which later code reads back through getCurrentTabView.
   */
  private TabHost tabHost;
  /**
   * The spec, widget and text fields are reused for each tab built in buildTabs or showSingleTab,
   * so after building they hold only the last tab's objects.
   */
  private TabHost.TabSpec tabSpec;
  private JZADMenuLinearLayout tabWidgetView;
  private TextView tabWidgetText;
  /**
   * Overwritten by every buildTabContent call; each tab keeps its own layout through its content
   * factory, not through this field.
   */
  private LinearLayout tabContentLayout;
  private TextView tabContentTitleText;
  private Button tabContentTitleButton;
  /**
   * Highlight drawn behind the selected tab indicator. buildTabs sizes it by tab count,
   * moveIndicatorTo slides it, and it is hidden when only one tab exists.
   */
  private LinearLayout tabBackLayout;
  private LinearLayout tabTipLayout;
  /**
   * Found in onCreate before the placeholder tab is built, because building a "start" tab hides
   * this bar.
   */
  private ProgressBar tabTipBar;
  /**
   * Bottom list popup, handed to MiddleMenuHelper and dismissed in onDestroy if it is showing.
   */
  private PopupWindow bottomListPopup;
  private LinearLayout appyunLayout;
  private Button appyunButton;
  private TextView appyunText;
  private LinearLayout searchLayout;
  private Button searchButton;
  private TextView searchText;
  private CommentDb commentDb = new CommentDb();
  /**
   * Local store for menu lists, per-menu data, home data, entry ids and entry states. It is null
   * until onCreate creates it, so nothing may read it before then.
   */
  private CommentStore store;
  /**
   * Current data set. Every load replaces it wholesale, and buildTabs, loadTabContent and
   * refreshCurrentTab render whatever it holds, so it must belong to the tab being filled when
   * they run.
   */
  private CommentResult homeData;
  /**
   * Response of the latest loadNextPage request. onLoadMoreResult reads its code to pick the
   * failure text.
   */
  private CommentResult pageResult;
  private ResourceHelper resourceHelper = new ResourceHelper();
  /**
   * Exposed only through getRecordSender; saveMenuItems uses its own local submitter.
   */
  private CommentSubmitter recordSender = new CommentSubmitter();
  private MiddleMenuHelper middleMenuHelper;
  /**
   * Key passed to the image loader with the header recommendation image URL.
   */
  private String iconKey = "logoIcon";
  /**
   * Starts at -7 and is only read here, through getLastLoadTime; this class never changes it.
   */
  private long lastLoadTime = -7L;
  /**
   * Reset to 1 at the end of onLoadMoreResult; other values are written by helpers through
   * setLoadState.
   */
  private int loadState = 1;
  private ImageLoader imageLoader = new ImageLoader();
  /**
   * Page number sent by loadHomeDataPage and loadTabPageData; this class only reads it, so both
   * request page 1 unless something else changes it.
   */
  private int pageNo = 1;
  /**
   * Menu id to a per-tab HashMap. Its keys are "datasize", "currentpage", "getSize",
   * "tabContentRecomAllLayout", "tabContentLoadmoreButtonLayout", "tabContentLoadmoreButtonBar",
   * "tabContentLoadmoreButton", "tabContentBaseAdapter" and "tabContentListView". Paging and the
   * load-more footer depend on these entries.
   */
  private HashMap<String, Object> tabContentCache = new HashMap();
  /**
   * Menu ids whose content has been rendered, stored as both key and value. onTabSelected fetches
   * data only for non-first tabs not found here.
   */
  private HashMap<String, String> loadedTabIds = new HashMap();
  private HashMap<String, Object> menuCache = new HashMap();
  private int selectedTabIndex = 0;
  /**
   * Set to 1 by reloadTabData so the next "db" render reuses the tab's cached paging map instead
   * of starting at page 1. loadTabContent clears it once consumed.
   */
  private int reloadFlag = 0;

  /**
   * TabHandler bound to this activity. It receives every load result code and runs the posted
   * tasks; it is created with the activity, so it works on the thread that builds it.
   */
  private Handler uiHandler = new TabHandler(this);
  private int pendingPosition = 0;
  /**
   * Index the highlight currently sits under; moveIndicatorTo animates from here and updates it
   * only when an animation runs.
   */
  private int lastTabIndex = 0;

  /**
   * The static accessors and run wrappers below give helper classes access to private members.
   * Each setter returns the value it stored.
   */
  public static int setSelectedTabIndex(JZADTabActivity activity, int index)
  {
    activity.selectedTabIndex = index;
    return index;
  }

  public static TabHost getTabHost(JZADTabActivity activity)
  {
    return activity.tabHost;
  }

  /**
   * Renders the tab set from homeData, so it must run after a load has filled homeData.
   */
  public static void runBuildTabs(JZADTabActivity activity, String pageType)
  {
    activity.buildTabs(pageType);
  }

  public static void runShowSingleTab(JZADTabActivity activity, String pageStatus, String errorCode)
  {
    activity.showSingleTab(pageStatus, errorCode);
  }

  public static int setLoadState(JZADTabActivity activity, int state)
  {
    activity.loadState = state;
    return state;
  }

  public static LinearLayout getTabTipLayout(JZADTabActivity activity)
  {
    return activity.tabTipLayout;
  }

  public static void runRefreshCurrentTab(JZADTabActivity activity, String pageType)
  {
    activity.refreshCurrentTab(pageType);
  }

  public static int setPendingPosition(JZADTabActivity activity, int position)
  {
    activity.pendingPosition = position;
    return position;
  }

  public static ProgressBar getTabTipBar(JZADTabActivity activity)
  {
    return activity.tabTipBar;
  }

  public static void runShowNoDataView(JZADTabActivity activity, String errorCode)
  {
    activity.showNoDataView(errorCode);
  }

  public static Handler getUiHandler(JZADTabActivity activity)
  {
    return activity.uiHandler;
  }

  /**
   * Expects "succ" or "fail". Any other value only resets loadState.
   */
  public static void runLoadMoreResult(JZADTabActivity activity, String result)
  {
    activity.onLoadMoreResult(result);
  }

  public static int getSelectedTabIndex(JZADTabActivity activity)
  {
    return activity.selectedTabIndex;
  }

  /**
   * The tag is the tab's index string, as assigned in buildTabs, or "0000" for the placeholder
   * tab.
   */
  public static void runTabSelected(JZADTabActivity activity, String tag)
  {
    activity.onTabSelected(tag);
  }

  public static HashMap getMenuCache(JZADTabActivity activity)
  {
    return activity.menuCache;
  }

  public static CommentDb getCommentDb(JZADTabActivity activity)
  {
    return activity.commentDb;
  }

  public static CommentSubmitter getRecordSender(JZADTabActivity activity)
  {
    return activity.recordSender;
  }

  public static long getLastLoadTime(JZADTabActivity activity)
  {
    return activity.lastLoadTime;
  }

  public static CommentStore getStore(JZADTabActivity activity)
  {
    return activity.store;
  }

  public static void runLoadHomeData(JZADTabActivity activity)
  {
    activity.loadHomeData();
  }

  public static void runLoadHomeDataPage(JZADTabActivity activity)
  {
    activity.loadHomeDataPage();
  }

  public static void runLoadTabPageData(JZADTabActivity activity)
  {
    activity.loadTabPageData();
  }

  public static void runClearAppCache(JZADTabActivity activity)
  {
    activity.clearAppCache();
  }

  public static ResourceHelper getResourceHelper(JZADTabActivity activity)
  {
    return activity.resourceHelper;
  }

  public static void runStartDataThread(JZADTabActivity activity)
  {
    activity.startDataThread();
  }

  public static void runLoadNextPage(JZADTabActivity activity)
  {
    activity.loadNextPage();
  }

  public static HashMap getTabContentCache(JZADTabActivity activity)
  {
    return activity.tabContentCache;
  }

  public static CommentResult getPageResult(JZADTabActivity activity)
  {
    return activity.pageResult;
  }

  public static CommentResult getHomeData(JZADTabActivity activity)
  {
    return activity.homeData;
  }

  public static void runSaveMenuItems(JZADTabActivity activity)
  {
    activity.saveMenuItems();
  }

  public static PopupWindow getBottomListPopup(JZADTabActivity activity)
  {
    return activity.bottomListPopup;
  }

  public static MiddleMenuHelper getMiddleMenuHelper(JZADTabActivity activity)
  {
    return activity.middleMenuHelper;
  }

  public static int getPendingPosition(JZADTabActivity activity)
  {
    return activity.pendingPosition;
  }

  public static int getLoadState(JZADTabActivity activity)
  {
    return activity.loadState;
  }

  /**
   * Rebuilds every tab from homeData's menu items. Only tab 0 gets its content rendered now; the
   * other tabs get an empty frame that onTabSelected fills on first selection. Any exception is
   * printed, leaving whatever tabs were added so far.
   */
  private void buildTabs(String pageType)
  {
    try
    {
      // The highlight is shown first and hidden again below only when there is exactly one menu. A
      // null or empty menu list clears all tabs and leaves the highlight visible.
      this.tabBackLayout.setVisibility(View.VISIBLE);
      this.tabHost.clearAllTabs();
      List menuList = this.homeData.getMenuItems();
      if ((menuList != null) && (menuList.size() > 0)) {
        if (menuList.size() == 1) {
          this.tabBackLayout.setVisibility(View.GONE);
        } else if (menuList.size() == 2) {
          // Highlight width shrinks as tabs are added: 145, 120, 100 and 75 scaled units for 2 to
          // 5 tabs, each 57 high. The left margins of 38, 15, 10 and 5 are raw pixels, unscaled.
          // With six or more tabs the earlier layout params are kept.
          int pchange_width = this.resourceHelper.scaleWidth(this, 145.0F);
          int pchange_height = this.resourceHelper.scaleHeight(this, 57.0F);

          RelativeLayout.LayoutParams mylayoutParams = new RelativeLayout.LayoutParams(pchange_width, pchange_height);

          mylayoutParams.setMargins(38, 0, 0, 0);

          this.tabBackLayout.setLayoutParams(mylayoutParams);
        } else if (menuList.size() == 3) {
          int pchange_width = this.resourceHelper.scaleWidth(this, 120.0F);
          int pchange_height = this.resourceHelper.scaleHeight(this, 57.0F);

          RelativeLayout.LayoutParams mylayoutParams = new RelativeLayout.LayoutParams(pchange_width, pchange_height);

          mylayoutParams.setMargins(15, 0, 0, 0);

          this.tabBackLayout.setLayoutParams(mylayoutParams);
        } else if (menuList.size() == 4) {
          int pchange_width = this.resourceHelper.scaleWidth(this, 100.0F);
          int pchange_height = this.resourceHelper.scaleHeight(this, 57.0F);

          RelativeLayout.LayoutParams mylayoutParams = new RelativeLayout.LayoutParams(pchange_width, pchange_height);

          mylayoutParams.setMargins(10, 0, 0, 0);

          this.tabBackLayout.setLayoutParams(mylayoutParams);
        } else if (menuList.size() == 5) {
          int pchange_width = this.resourceHelper.scaleWidth(this, 75.0F);
          int pchange_height = this.resourceHelper.scaleHeight(this, 57.0F);

          RelativeLayout.LayoutParams mylayoutParams = new RelativeLayout.LayoutParams(pchange_width, pchange_height);

          mylayoutParams.setMargins(5, 0, 0, 0);

          this.tabBackLayout.setLayoutParams(mylayoutParams);
        }
        // Only menus fetched from the service are persisted; the "db" path already came from the
        // store.
        if (pageType.equals("service")) {
          this.store.saveMenuList(menuList);
        }
        // The index drives both the tab tag and the widget's mIndex. For example, the third menu
        // gets tag "2" and index 2, and onTabSelected parses the tag back into 2 to move the
        // highlight.
        int tabIndex = 0;
        Iterator menuIterator = menuList.iterator();
        while (menuIterator.hasNext()) {
          CommentInfo menu = (CommentInfo)menuIterator.next();
          this.tabSpec = this.tabHost.newTabSpec("" + tabIndex);

          this.tabWidgetView = ((JZADMenuLinearLayout)this.resourceHelper.inflateView(this, "jzad_30_tab_widget"));

          // The widget carries the menu's id, name, icons and request id. Later code finds the
          // current tab's menu id through getmId on the current tab view.
          this.tabWidgetView.setmId(menu.getMenuId());
          this.tabWidgetView.setmName(menu.getName());
          this.tabWidgetView.setmIcon(menu.getIcon());
          this.tabWidgetView.setmIconDown(menu.getIconDown());
          this.tabWidgetView.setmReqid(menu.getReqId());
          this.tabWidgetView.setmIndex(tabIndex);

          this.tabWidgetText = ((TextView)this.resourceHelper.findViewByName(this, "jzad_30_tab_widget_text", this.tabWidgetView));

          this.tabWidgetText.setText(menu.getName());

          // When a view is null the menu is skipped without advancing tabIndex, so the next menu
          // takes that index.
          if ((this.tabWidgetView == null) || (this.tabSpec == null) || (this.tabHost == null)) continue;
          this.tabSpec.setIndicator(this.tabWidgetView);
          // Built as "succ", so for index 0 buildTabContent renders homeData immediately and marks
          // the menu as loaded.
          LinearLayout contentView = buildTabContent(menu, tabIndex, "succ", this.tabWidgetView, pageType, "0");
          this.tabSpec.setContent(new MenuTabContentFactory(this, contentView));
          this.tabHost.addTab(this.tabSpec);

          // Tab 0 is made current as tabs are added, and the change listener is a
          // MenuTabChangeListener bound to this activity.
          this.tabHost.setCurrentTab(0);
          this.tabHost.setOnTabChangedListener(new MenuTabChangeListener(this));

          tabIndex++;
        }
      }
    }
    catch (Exception sqle)
    {
      sqle.printStackTrace();
    }
  }

  /**
   * Replaces all tabs with one placeholder tab tagged "0000" whose widget has an empty id and
   * name. Its content reflects pageStatus: "start" hides the tip bar, "fail" shows the no-data
   * text with a retry listener, and "succ" would render homeData.
   */
  private void showSingleTab(String pageStatus, String errorCode) {
    this.tabHost.clearAllTabs();

    // The highlight is looked up again from the host before being hidden, since a placeholder has
    // nothing to underline.
    this.tabBackLayout = ((LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_tabwiget_back", this.tabHost));

    this.tabBackLayout.setVisibility(View.GONE);

    this.tabSpec = this.tabHost.newTabSpec("0000");

    this.tabWidgetView = ((JZADMenuLinearLayout)this.resourceHelper.inflateView(this, "jzad_30_tab_widget"));

    this.tabWidgetView.setmId("");
    this.tabWidgetView.setmName("");
    this.tabWidgetView.setmIcon("0000");
    this.tabWidgetView.setmIconDown("0000");
    this.tabWidgetView.setmReqid("");
    this.tabWidgetView.setmIndex(0);

    this.tabWidgetText = ((TextView)this.resourceHelper.findViewByName(this, "jzad_30_tab_widget_text", this.tabWidgetView));

    this.tabWidgetText.setText("");

    this.tabSpec.setIndicator(this.tabWidgetView);
    // An empty name keeps the content title empty, so in the "fail" case the title shows only the
    // status text.
    CommentInfo menu = new CommentInfo();
    menu.setName("");
    LinearLayout contentView = buildTabContent(menu, 0, pageStatus, this.tabWidgetView, "", errorCode);
    this.tabSpec.setContent(new SingleTabContentFactory(this, contentView));
    this.tabHost.addTab(this.tabSpec);

    this.tabHost.setCurrentTab(0);
  }

  /**
   * Inflates a fresh content layout for one tab, sets its title and title button, and returns it.
   * Only index 0 reacts to pageStatus; any other index returns the bare layout. The layout is also
   * left in the tabContentLayout field.
   */
  private LinearLayout buildTabContent(CommentInfo menu, int tabIndex, String pageStatus, JZADMenuLinearLayout flTabWidgetView, String pageType, String errorCode)
  {
    this.tabContentLayout = ((LinearLayout)this.resourceHelper.inflateView(this, "jzad_30_tab_content"));

    this.tabContentTitleText = ((TextView)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_title_text", this.tabContentLayout));

    this.tabContentTitleText.setText(menu.getName());

    this.tabContentTitleButton = ((Button)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_title_button", this.tabContentLayout));

    this.tabContentTitleButton.setOnClickListener(new TitleButtonClickListener(this));

    // The menu is marked loaded before rendering, so onTabSelected will not fetch it again.
    if ((tabIndex == 0) && (pageStatus.equals("succ"))) {
      this.loadedTabIds.put(flTabWidgetView.getmId(), flTabWidgetView.getmId());

      this.loadTabContent(flTabWidgetView, this.tabContentLayout, pageType);
    } else if ((tabIndex == 0) && (pageStatus.equals("fail"))) {
      TextView v = (TextView)this.resourceHelper.findViewByName(this, "jzad_30_nodata", this.tabContentLayout);

      v.setVisibility(View.VISIBLE);

      String msgStr = this.resourceHelper.getStringByName(this, "jzad_30_2_MenuNodataTwo");

      String networkType = this.resourceHelper.getNetworkType(this);
      if (networkType.equals("_NO_NETWORK"))
      {
        this.tabContentTitleText.setText(menu.getName() + msgStr);

        v.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextTabNoNetwork"));

        this.tabContentLayout.setOnClickListener(new TabNoNetworkClickListener(this));
      } else {
        this.tabContentTitleText.setText(menu.getName() + msgStr);

        // Codes "101001" and "201001" select the service-no-data text and every other code the
        // generic one; showNoDataView and onLoadMoreResult split the same way.
        if ((errorCode.equals("101001")) || (errorCode.equals("201001"))) {
          v.setText(this.resourceHelper.getStringByName(this, "jzad_30_2_ServiceNoData") + this.resourceHelper.getStringByName(this, "jzad_30_nextTabNodata"));
        }
        else {
          v.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextNodata2") + this.resourceHelper.getStringByName(this, "jzad_30_nextTabNodata"));
        }
        this.tabContentLayout.setOnClickListener(new TabNoDataClickListener(this));
      }
    } else if ((tabIndex == 0) && (pageStatus.equals("start"))) {
      this.tabTipBar.setVisibility(View.GONE);
    }

    return this.tabContentLayout;
  }

  /**
   * Renders homeData into one tab. It builds the tab's paging map, chooses and fills the header
   * pager, cancels this menu's pending tasks, builds the list with an optional load-more footer,
   * and stores the map under the menu id. The list part and the final store dereference
   * flTabWidgetView, so it must not be null there.
   */
  private void loadTabContent(JZADMenuLinearLayout flTabWidgetView, LinearLayout flTabContentLayout, String pageType)
  {
    TextView v = (TextView)this.resourceHelper.findViewByName(this, "jzad_30_nodata", flTabContentLayout);

    v.setVisibility(View.GONE);
    // The paging map depends on the source. From "service", datasize is the server total and the
    // data is saved under the menu id. A first "db" render uses datasize 1000. A "db" reload takes
    // the map cached for this menu so its currentpage and datasize carry over.
    HashMap flTabContentCache = new HashMap();
    if ((pageType.equals("service")) && (flTabWidgetView != null)) {
      this.store.saveMenuData(this.homeData, flTabWidgetView.getmId());

      // A non-numeric total makes parseInt throw; an empty total counts as 0 items.
      if (StringUtils.isNotEmpty(this.homeData.getTotal()))
        flTabContentCache.put("datasize", Integer.parseInt(this.homeData.getTotal()));
      else {
        flTabContentCache.put("datasize", 0);
      }
      flTabContentCache.put("currentpage", 1);
    } else if ((pageType.equals("db")) && (this.reloadFlag == 0)) {
      flTabContentCache.put("datasize", 1000);
      flTabContentCache.put("currentpage", 1);
    } else if ((pageType.equals("db")) && (this.reloadFlag == 1) && (flTabWidgetView != null)) {
      flTabContentCache = (HashMap)this.tabContentCache.get(flTabWidgetView.getmId());
      this.reloadFlag = 0;
    }
    List slideList = this.homeData.getBannerItems();
    List appList = this.homeData.getAppItems();

    LinearLayout tabContentRecomLayout;
    // Banners take priority over apps. With neither, the banner layout is still inflated and later
    // hidden, so the lookups below always find their views.
    if ((slideList != null) && (slideList.size() > 0))
    {
      tabContentRecomLayout = 
        (LinearLayout)this.resourceHelper.inflateView(this, "jzad_30_tab_content_recom_banner_layout");
      flTabContentCache.put("tabContentRecomAllLayout", tabContentRecomLayout);
    } else if ((appList != null) && (appList.size() > 0))
    {
      tabContentRecomLayout = 
        (LinearLayout)this.resourceHelper.inflateView(this, "jzad_30_tab_content_recom_app_layout");
      flTabContentCache.put("tabContentRecomAllLayout", tabContentRecomLayout);
    } else {
      tabContentRecomLayout = 
        (LinearLayout)this.resourceHelper.inflateView(this, "jzad_30_tab_content_recom_banner_layout");
      flTabContentCache.put("tabContentRecomAllLayout", tabContentRecomLayout);
    }

    LinearLayout tabContentRecomAllLayout = 
      (LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_recom_all_layout", tabContentRecomLayout);

    ViewPager tabContentRecomGuidePages = 
      (ViewPager)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_recom_GuidePages", tabContentRecomLayout);

    ViewGroup tabContentRecomViewGroup = 
      (ViewGroup)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_recom_ViewGroup", tabContentRecomLayout);

    tabContentRecomViewGroup.removeAllViews();

    // Pending tasks registered under this menu id in the shared CommentConfig.pendingTasks are
    // cancelled before new ones are posted. Their keys are gathered first and removed after the
    // loop, because removing from the map while iterating its entry set would break the iteration.
    if (!CommentConfig.pendingTasks.isEmpty()) {
      List removeKeys = new ArrayList();
      Set entries = CommentConfig.pendingTasks.entrySet();
      for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
        Map.Entry mapEntry = (Map.Entry)iterator.next();
        TaskEntry taskEntry = (TaskEntry)mapEntry.getValue();
        if ((taskEntry == null) || (taskEntry.getTask() == null)) continue;
        String menuId = taskEntry.getMenuId();
        if ((StringUtils.isNotEmpty(menuId)) && (flTabWidgetView != null) && 
          (menuId.equals(flTabWidgetView.getmId()))) {
          taskEntry.getTask().cancel(taskEntry.getKey());
          removeKeys.add(taskEntry.getKey());
        }

      }

      if ((removeKeys != null) && (removeKeys.size() > 0)) {
        Iterator removeIt = removeKeys.iterator();
        while (removeIt.hasNext()) {
          String key = (String)removeIt.next();
          CommentConfig.pendingTasks.remove(key);
        }
      }
    }

    if ((slideList != null) && (slideList.size() > 0)) {
      tabContentRecomAllLayout.setVisibility(View.VISIBLE);

      // The first banner's icon URL is passed to the auto-scroll task.
      String menuIconUrl = ((CommentInfo)slideList.get(0)).getIconUrl();

      // Page count is size divided by items per page, rounded up. Banners go one per page, so 3
      // banners make 3 pages. For apps, 4 per page, 10 apps give 2.5, which rounds up to 3 pages.
      double totalPageNum = Double.parseDouble("" + slideList.size() + "");
      double slideNum = 1.0D;
      // page count is rounded up
      int pages = Integer.parseInt("" + new BigDecimal(totalPageNum / slideNum).setScale(0, BigDecimal.ROUND_UP));

      List pagers = new ArrayList();
      for (int page = 0; page < pages; page++) {
        GridView gridView = new GridView(this);
        // The GridView created on the line above is replaced by the inflated one.
        gridView = (GridView)this.resourceHelper.inflateView(this, "jzad_30_tab_content_recom_gridview");

        List gridviewSlideList = new ArrayList();

        int startNo = 0;
        int endNum = 0;
        // Every page but the last takes a full slice; the last takes the rest up to the list size.
        // For 10 apps the slices are 0–3, 4–7 and 8–9.
        if (page < pages - 1) {
          startNo = page * 1;
          endNum = page * 1 + 1;
        } else {
          startNo = page * 1;
          endNum = slideList.size();
        }

        for (int i = startNo; i < endNum; i++) {
          gridviewSlideList.add(slideList.get(i));
        }

        // Columns equal the items on this page, so a short last page spreads its items across the
        // row; 2 apps give 2 columns.
        gridView.setNumColumns(gridviewSlideList.size());

        BannerGridAdapter picAdapter = new BannerGridAdapter(this, gridviewSlideList, gridView);

        gridView.setAdapter(picAdapter);

        gridView.setOnItemClickListener(new BannerItemClickListener(picAdapter));

        pagers.add(gridView);
      }

      GuidePagerAdapter pageAdapter = new GuidePagerAdapter(pagers);
      tabContentRecomGuidePages.setAdapter(pageAdapter);

      // One 15×15 pixel dot per page with 5 pixel side margins, the first drawn focused. The dot
      // array goes to GuidePageChangeListener along with the page changes.
      if ((pagers != null) && (pagers.size() > 0)) {
        ImageView[] tips = new ImageView[pagers.size()];
        for (int i = 0; i < pagers.size(); i++) {
          ImageView imageView = new ImageView(this);
          LinearLayout.LayoutParams nl = new LinearLayout.LayoutParams(15, 15);
          nl.setMargins(5, 0, 5, 0);
          imageView.setLayoutParams(nl);
          tips[i] = imageView;
          if (i == 0) {
            int resId = this.resourceHelper.getDrawableId(this, "jzad_30_icon_page_indicator_focused");
            tips[i].setBackgroundResource(resId);
          } else {
            int resId = this.resourceHelper.getDrawableId(this, "jzad_30_icon_page_indicator");
            tips[i].setBackgroundResource(resId);
          }
          tabContentRecomViewGroup.addView(tips[i]);
        }
        tabContentRecomGuidePages.setOnPageChangeListener(new GuidePageChangeListener(this, tips));
      }

      // A single banner shows no dots and posts no auto-scroll. Otherwise BannerAutoScrollTask is
      // posted 200 ms later.
      if (slideList.size() == 1)
        tabContentRecomViewGroup.setVisibility(View.GONE);
      else {
        this.uiHandler.postDelayed(new BannerAutoScrollTask(this, flTabWidgetView, tabContentRecomGuidePages, pagers, menuIconUrl), 200L);
      }
    }
    else if ((appList != null) && (appList.size() > 0)) {
      tabContentRecomAllLayout.setVisibility(View.VISIBLE);

      String menuIconUrl = ((CommentInfo)appList.get(0)).getIconUrl();

      // The recommendation image takes the first app's image URL, and the view is tagged with that
      // URL before loading. When loadDrawable returns null, a bundled placeholder is shown and
      // RecomImageCallback stays with the loader.
      ImageView editorRecomendView = (ImageView)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_recom_img", tabContentRecomLayout);

      String imgUrl = ((CommentInfo)appList.get(0)).getImageUrl();
      editorRecomendView.setTag(imgUrl);
      Drawable recomImage = this.imageLoader.loadDrawable(this, imgUrl, this.iconKey, new RecomImageCallback(this));
      if (recomImage == null)
        editorRecomendView.setImageResource(this.resourceHelper.getDrawableId(this, "jzad_30_icon_recom_img"));
      else {
        editorRecomendView.setImageDrawable(recomImage);
      }

      double totalPageNum = Double.parseDouble("" + appList.size() + "");
      double appNum = 4.0D;
      // page count is rounded up
      int pages = Integer.parseInt("" + new BigDecimal(totalPageNum / appNum).setScale(0, BigDecimal.ROUND_UP));
      List pagers = new ArrayList();
      for (int page = 0; page < pages; page++) {
        GridView gridView = new GridView(this);
        gridView = (GridView)this.resourceHelper.inflateView(this, "jzad_30_tab_content_recom_gridview");

        List gridviewAppList = new ArrayList();

        int startNo = 0;
        int endNum = 0;
        if (page < pages - 1) {
          startNo = page * 4;
          endNum = page * 4 + 4;
        } else {
          startNo = page * 4;
          endNum = appList.size();
        }

        for (int i = startNo; i < endNum; i++) {
          gridviewAppList.add(appList.get(i));
        }

        gridView.setNumColumns(gridviewAppList.size());

        AppGridAdapter appAdapter = new AppGridAdapter(this, gridviewAppList, gridView, null);

        gridView.setAdapter(appAdapter);

        gridView.setOnItemClickListener(new AppItemClickListener(appAdapter));

        pagers.add(gridView);
      }

      GuidePagerAdapter pageAdapter = new GuidePagerAdapter(pagers);
      tabContentRecomGuidePages.setAdapter(pageAdapter);

      if ((pagers != null) && (pagers.size() > 0)) {
        ImageView[] tips = new ImageView[pagers.size()];
        for (int i = 0; i < pagers.size(); i++) {
          ImageView imageView = new ImageView(this);
          LinearLayout.LayoutParams nl = new LinearLayout.LayoutParams(15, 15);
          nl.setMargins(5, 0, 5, 0);
          imageView.setLayoutParams(nl);
          tips[i] = imageView;
          if (i == 0) {
            int resId = this.resourceHelper.getDrawableId(this, "jzad_30_icon_page_indicator_focused");
            tips[i].setBackgroundResource(resId);
          } else {
            int resId = this.resourceHelper.getDrawableId(this, "jzad_30_icon_page_indicator");
            tips[i].setBackgroundResource(resId);
          }
          tabContentRecomViewGroup.addView(tips[i]);
        }
        tabContentRecomGuidePages.setOnPageChangeListener(new GuidePageChangeListener(this, tips));
      }

      // This tests the app count, not the page count. With 2 to 4 apps there is one page, yet the
      // dots stay visible and AppAutoScrollTask is still posted.
      if (appList.size() == 1)
        tabContentRecomViewGroup.setVisibility(View.GONE);
      else {
        this.uiHandler.postDelayed(new AppAutoScrollTask(this, flTabWidgetView, tabContentRecomGuidePages, pagers, menuIconUrl), 200L);
      }
    }
    else
    {
      // Without banners or apps the header is hidden and the pager gets an empty adapter.
      tabContentRecomAllLayout.setVisibility(View.GONE);
      List tips = new ArrayList();

      GuidePagerAdapter pageAdapter = new GuidePagerAdapter(tips);
      tabContentRecomGuidePages.setAdapter(pageAdapter);
    }

    // The list part runs only with list items. Without them the map keeps no list entries, and the
    // footer and scroll logic stay unset for this tab.
    List gdList = this.homeData.getListItems();
    if ((gdList != null) && (gdList.size() > 0)) {
      flTabContentCache.put("getSize", gdList.size());
      LinearLayout tabContentListViewLayout = 
        (LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_tab_content_list_listview_layout", flTabContentLayout);

      // The holder is emptied and a new ListView is inflated into it, so repeated renders do not
      // stack lists.
      tabContentListViewLayout.removeAllViews();
      ListView tabContentListView = 
        (ListView)this.resourceHelper.inflateView(this, "jzad_30_tab_content_list_listview");

      tabContentListViewLayout.addView(tabContentListView);

      // The filtered list, not the raw one, feeds the adapter, the click listener and the footer
      // size check.
      List newGdList = this.resourceHelper.filterListItems(this, gdList, flTabWidgetView.getmId());

      LinearLayout loadmoreButtonLayout = 
        (LinearLayout)this.resourceHelper.inflateView(this, "jzad_30_loadmore_button_layout");
      flTabContentCache.put("tabContentLoadmoreButtonLayout", loadmoreButtonLayout);
      ProgressBar loadmoreButtonBar = 
        (ProgressBar)this.resourceHelper.findViewByName(this, "jzad_30_loadmore_button_bar", loadmoreButtonLayout);

      flTabContentCache.put("tabContentLoadmoreButtonBar", loadmoreButtonBar);
      Button loadmoreButton = 
        (Button)this.resourceHelper.findViewByName(this, "jzad_30_loadmore_button", loadmoreButtonLayout);

      loadmoreButton.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextData"));

      loadmoreButton.setOnClickListener(new LoadMoreClickListener(this, loadmoreButton, loadmoreButtonBar));

      flTabContentCache.put("tabContentLoadmoreButton", loadmoreButton);

      // Before the new header and footer are attached, the ones recorded for this menu are
      // detached from the ListView recorded in the cached map.
      if ((this.tabContentCache != null) && (this.tabContentCache.get(flTabWidgetView.getmId()) != null)) {
        HashMap flTabRecomAndListCache = 
          (HashMap)this.tabContentCache.get(flTabWidgetView.getmId());
        if ((flTabRecomAndListCache != null) && (flTabRecomAndListCache.get("tabContentListView") != null) && (flTabRecomAndListCache.get("tabContentRecomAllLayout") != null)) {
          ((ListView)flTabRecomAndListCache.get("tabContentListView")).removeHeaderView((LinearLayout)flTabRecomAndListCache.get("tabContentRecomAllLayout"));
        }

      }

      tabContentListView.addHeaderView(tabContentRecomLayout);

      if ((this.tabContentCache != null) && (this.tabContentCache.get(flTabWidgetView.getmId()) != null)) {
        HashMap flListCache = 
          (HashMap)this.tabContentCache.get(flTabWidgetView.getmId());
        if ((flListCache != null) && (flListCache.get("tabContentListView") != null) && (flListCache.get("tabContentLoadmoreButtonLayout") != null)) {
          ((ListView)flListCache.get("tabContentListView")).removeFooterView((LinearLayout)flListCache.get("tabContentLoadmoreButtonLayout"));
        }

      }

      // The footer appears only when fewer items are shown than datasize. For example, 20 items
      // against a total of 57 shows the load-more button. A first "db" render with datasize 1000
      // shows it for any list under 1000.
      int tempDataSize = ((Integer)flTabContentCache.get("datasize")).intValue();
      if (newGdList.size() < tempDataSize) {
        tabContentListView.addFooterView(loadmoreButtonLayout);
      }

      TabListAdapter adapter = 
        new TabListAdapter(this, newGdList, 
        tabContentListView);

      flTabContentCache.put("tabContentBaseAdapter", adapter);

      tabContentListView.setAdapter(adapter);

      tabContentListView.setOnItemClickListener(new ListItemClickListener(this, flTabWidgetView, newGdList));

      // The scroll position saved in CommentConfig.listPositions for this menu is restored;
      // otherwise the list starts at the top.
      if (CommentConfig.listPositions != null) {
        if (CommentConfig.listPositions.containsKey(flTabWidgetView.getmId()))
          tabContentListView.setSelection(((Integer)CommentConfig.listPositions.get(flTabWidgetView.getmId())).intValue());
        else
          tabContentListView.setSelection(0);
      }
      else {
        tabContentListView.setSelection(0);
      }

      // The scroll listener gets the list, adapter, button and bar through public fields rather
      // than a constructor.
      LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this);
      scrollListener.listView = tabContentListView;
      scrollListener.adapter = adapter;
      scrollListener.loadMoreButton = loadmoreButton;
      scrollListener.loadMoreBar = loadmoreButtonBar;
      tabContentListView.setOnScrollListener(scrollListener);

      flTabContentCache.put("tabContentListView", tabContentListView);
    }

    // The map is stored under the menu id, replacing any earlier one, so loadNextPage and
    // onLoadMoreResult find the latest views.
    this.tabContentCache.put(flTabWidgetView.getmId(), flTabContentCache);
  }

  private void startDataThread()
  {
    // The data load runs on a new DataLoadThread instead of the calling thread.
    new DataLoadThread(this).start();
  }

  /**
   * Sets reloadFlag so a following "db" render keeps the tab's paging state, then reloads the
   * current tab's data from the store.
   */
  public void reloadTabData()
  {
    this.reloadFlag = 1;
    refreshTabData();
  }

  /**
   * Slides the highlight from the centre of tab lastTabIndex to the centre of tab pos. It does
   * nothing when pos is already the last index or any needed view is missing.
   */
  public void moveIndicatorTo(int pos)
  {
    if ((this.lastTabIndex != pos) && 
      (getTabWidget() != null) && (this.tabBackLayout != null) && 
      (getTabWidget().getChildAt(this.lastTabIndex) != null) && 
      (getTabWidget().getChildAt(pos) != null)) {
      // Centre minus half the highlight width gives its left edge under a tab. Example with 100
      // pixel tabs and an 80 pixel highlight: tab 0 at left 0 gives 0+50-40=10, and tab 2 at left
      // 200 gives 200+50-40=210.
      int curX = getTabWidget().getChildAt(this.lastTabIndex).getLeft() + 
        getTabWidget().getChildAt(this.lastTabIndex).getWidth() / 2 - 
        this.tabBackLayout.getWidth() / 2;
      int destX = getTabWidget().getChildAt(pos).getLeft() + getTabWidget().getChildAt(pos).getWidth() / 2 - 
        this.tabBackLayout.getWidth() / 2;

      // The animation offsets are relative to the highlight's real left. Fill-after keeps it at
      // the destination, because its layout position itself never moves.
      TranslateAnimation animation = new TranslateAnimation(curX - this.tabBackLayout.getLeft(), destX - 
        this.tabBackLayout.getLeft(), 0.0F, 
        0.0F);

      animation.setDuration(100L);
      animation.setFillAfter(true);
      this.tabBackLayout.bringToFront();
      this.tabBackLayout.startAnimation(animation);
      this.lastTabIndex = pos;
    }
  }

  /**
   * Renders homeData into the current tab and marks its menu as loaded; homeData must already hold
   * that tab's data.
   */
  private void refreshCurrentTab(String pageType)
  {
    JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

    LinearLayout flTabContentLayout = (LinearLayout)this.tabHost.getCurrentView();

    if (flTabWidgetView != null) {
      if (!this.loadedTabIds.containsKey(flTabWidgetView.getmId())) {
        this.loadedTabIds.put(flTabWidgetView.getmId(), flTabWidgetView.getmId());
      }

      loadTabContent(flTabWidgetView, flTabContentLayout, pageType);
    }
  }

  /**
   * Resolves the ids stored for entryKey, sets the entry state to 2 when the package name is found
   * in the stored id string, then reloads the current tab from the store.
   */
  public void onItemSelected(Activity activity, String entryKey)
  {
    StringBuffer appId = new StringBuffer("");
    String packageName = "-111-";
    List entryIds = this.store.getEntryIds(entryKey);
    // With two ids the first is the entry to update. With none, the default package name is kept.
    if ((entryIds != null) && (entryIds.size() == 2))
    {
      packageName = (String)entryIds.get(0);
      appId.append((String)entryIds.get(1));
    }
    if ((entryIds != null) && (entryIds.size() == 1))
    {
      packageName = (String)entryIds.get(0);
    }
    // This is a substring search on one string, so a package name contained inside a longer one
    // also matches.
    String installedPackages = this.resourceHelper.getStoredEntryIds(activity);
    // The state changes to 2 only when the stored id string contains the package name. The tab data
    // is reloaded either way.
    if (installedPackages.indexOf(packageName) != -1)
      this.store.updateEntryState(packageName, 2);
    reloadTabData();
  }

  /**
   * Splits the request code into an entry key and a type; only type "0" is forwarded, through the
   * CommentConfig.tabActivity set in onCreate. For example, "1230" gives key "123" and type "0",
   * while "5" gives key "" and type "5", which is ignored.
   */
  public void onEntryChosen(Activity activity, String requestCode)
  {
    String entryKey = "";
    String entryType = "";
    // the last character is the entry type, the rest is the entry id
    if ((requestCode != null) && (requestCode.length() > 0))
    {
      entryKey = requestCode.substring(0, requestCode.length() - 1);
      entryType = requestCode.substring(requestCode.length() - 1, requestCode.length());
    }
    if (entryType.equals("0"))
    {
      if (CommentConfig.tabActivity != null)
      {
        CommentConfig.tabActivity.onItemSelected(activity, entryKey);
      }
    }
  }

  /**
   * "succ" posts LoadMoreSuccessTask. "fail" rewrites the current tab's load-more button by cause
   * and hides its spinner. Either way loadState returns to 1.
   */
  private void onLoadMoreResult(String result) {
    if (result.equals("succ"))
      this.uiHandler.post(new LoadMoreSuccessTask(this));
    else if (result.equals("fail"))
    {
      JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

      HashMap flTabContentCache = new HashMap();
      flTabContentCache = (HashMap)this.tabContentCache.get(flTabWidgetView.getmId());
      if (flTabContentCache != null) {
        Button loadmoreButton = (Button)flTabContentCache.get("tabContentLoadmoreButton");

        ProgressBar loadmoreButtonBar = (ProgressBar)flTabContentCache.get("tabContentLoadmoreButtonBar");

        TabListAdapter adapter = (TabListAdapter)flTabContentCache.get("tabContentBaseAdapter");
        String errorTip = this.resourceHelper.getNetworkType(this);
        // When offline, the button is also given LoadMoreRetryListener. In the two other failure
        // cases the button keeps its existing listener.
        if (errorTip.equals("_NO_NETWORK")) {
          loadmoreButton.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextTabNoNetworkTwo"));

          loadmoreButtonBar.setVisibility(View.GONE);

          loadmoreButton.setOnClickListener(new LoadMoreRetryListener(this));

          adapter.notifyDataSetChanged();
        } else if ((this.pageResult != null) && ((this.pageResult.getCode().equals("101001")) || (this.pageResult.getCode().equals("201001")))) {
          loadmoreButton.setText(this.resourceHelper.getStringByName(this, "jzad_30_2_ServiceNoDataTwo"));

          loadmoreButtonBar.setVisibility(View.GONE);

          adapter.notifyDataSetChanged();
        } else {
          loadmoreButton.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextNodata"));

          loadmoreButtonBar.setVisibility(View.GONE);

          adapter.notifyDataSetChanged();
        }
      }
    }
    this.loadState = 1;
  }

  /**
   * Moves the highlight to the tab whose index is in tag, with an empty tag counting as 0 and
   * "0000" parsing to 0. A non-first tab that was never loaded gets its store data read, and 200
   * ms later a TabDataLoadTask is posted for it.
   */
  private void onTabSelected(String tag)
  {
    JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

    int tagNum = 0;

    if (StringUtils.isNotEmpty(tag)) {
      tagNum = Integer.parseInt(tag);
    }
    moveIndicatorTo(tagNum);

    // Tab 0 is excluded because buildTabs already rendered it.
    if ((flTabWidgetView.getmIndex() != 0) && (!this.loadedTabIds.containsKey(flTabWidgetView.getmId())))
    {
      refreshTabData();

      this.uiHandler.postDelayed(new TabDataLoadTask(this, flTabWidgetView), 200L);
    }
  }

  /**
   * Reads the store data for the current tab's menu id, or for "" when there is no tab view, and
   * grades it. The result is sent to the handler as 44, or -44 on failure.
   */
  private void refreshTabData() {
    JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

    String tempTabMenuId = "";
    if (flTabWidgetView != null) {
      tempTabMenuId = flTabWidgetView.getmId();
    }
    Message msg = new Message();

    this.homeData = new CommentResult();

    this.homeData = this.store.getMenuData(tempTabMenuId);

    // The checks run in order and each overwrites the code, so the last failing one wins. Empty
    // banners alone give "300". Empty apps give "200" even if banners are empty too. Empty list
    // items give "101003" regardless.
    if (this.homeData != null) {
      this.homeData.setCode("100");
      this.homeData.setMessage("成功");
      if ((this.homeData.getBannerItems() == null) || 
        (this.homeData.getBannerItems().size() == 0)) {
        this.homeData.setCode("300");
        this.homeData.setMessage("无横幅banner推荐位数据记录");
      }
      if ((this.homeData.getAppItems() == null) || 
        (this.homeData.getAppItems().size() == 0)) {
        this.homeData.setCode("200");
        this.homeData.setMessage("无app推荐位数据记录");
      }
      if ((this.homeData.getListItems() == null) || 
        (this.homeData.getListItems().size() == 0)) {
        this.homeData.setCode("101003");
        this.homeData.setMessage("无列表数据记录");
      }
    }
    // Null data grades as "" and fails, so only "100", "200" and "300" count as success.
    String errorCode = this.homeData == null ? "" : this.homeData.getCode();
    if ((!errorCode.equals("100")) && 
      (!errorCode.equals("200")) && 
      (!errorCode.equals("300")))
      msg.what = -44;
    else {
      msg.what = 44;
    }
    this.uiHandler.sendMessage(msg);
  }

  /**
   * Shows the no-data text in the current tab's content and makes a tap retry. It uses
   * NoNetworkRetryListener when offline and NoDataRetryListener otherwise, unlike the Tab*
   * listeners used by buildTabContent.
   */
  private void showNoDataView(String errorCode)
  {
    LinearLayout flTabContentLayout = (LinearLayout)this.tabHost.getCurrentView();

    TextView v = (TextView)this.resourceHelper.findViewByName(this, "jzad_30_nodata", flTabContentLayout);

    v.setVisibility(View.VISIBLE);

    String networkType = this.resourceHelper.getNetworkType(this);
    if (networkType.equals("_NO_NETWORK"))
    {
      v.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextTabNoNetwork"));
      flTabContentLayout.setOnClickListener(new NoNetworkRetryListener(this));
    } else {
      if ((errorCode.equals("101001")) || (errorCode.equals("201001")))
        v.setText(this.resourceHelper.getStringByName(this, "jzad_30_2_ServiceNoData") + this.resourceHelper.getStringByName(this, "jzad_30_nextTabNodata"));
      else
        v.setText(this.resourceHelper.getStringByName(this, "jzad_30_nextNodata2") + this.resourceHelper.getStringByName(this, "jzad_30_nextTabNodata"));
      flTabContentLayout.setOnClickListener(new NoDataRetryListener(this));
    }
  }

  /**
   * Grades the stored home data like refreshTabData and sends 22, or -22 on failure.
   */
  private void loadHomeData()
  {
    Message msg = new Message();

    this.homeData = new CommentResult();

    this.homeData = this.store.getHomeData();

    if (this.homeData != null) {
      this.homeData.setCode("100");
      this.homeData.setMessage("成功");
      if ((this.homeData.getBannerItems() == null) || 
        (this.homeData.getBannerItems().size() == 0)) {
        this.homeData.setCode("300");
        this.homeData.setMessage("无横幅banner推荐位数据记录");
      }
      if ((this.homeData.getAppItems() == null) || 
        (this.homeData.getAppItems().size() == 0)) {
        this.homeData.setCode("200");
        this.homeData.setMessage("无app推荐位数据记录");
      }
      if ((this.homeData.getListItems() == null) || 
        (this.homeData.getListItems().size() == 0)) {
        this.homeData.setCode("101003");
        this.homeData.setMessage("无列表数据记录");
      }
      // The menu check comes last, so missing menus give "101002" and fail the load even when
      // everything else is present.
      if ((this.homeData.getMenuItems() == null) || 
        (this.homeData.getMenuItems().size() == 0)) {
        this.homeData.setCode("101002");
        this.homeData.setMessage("无菜单数据记录");
      }
    }
    String errorCode = this.homeData == null ? "" : this.homeData.getCode();
    if ((!errorCode.equals("100")) && 
      (!errorCode.equals("200")) && 
      (!errorCode.equals("300")))
      msg.what = -22;
    else
      msg.what = 22;
    this.uiHandler.sendMessage(msg);
  }

  /**
   * Fetches home page pageNo from the service and sends 11 on codes 100, 200 or 300, otherwise
   * -11. On success it gathers the ids of the shown items into SessionInfo records for
   * HomeIdsThread, then posts MenuRecordsTask after 1000 ms.
   */
  private void loadHomeDataPage()
  {
    Message msg = new Message();

    CommentServiceFactory factory = new CommentServiceFactory();
    CommentService dataService = factory.create(this);
    try {
      this.homeData = dataService.getHomePage(this, "" + this.pageNo + "");

      if (this.homeData != null) {
        String errorCode = this.homeData.getCode();
        if ((errorCode.equals("100")) || (errorCode.equals("200")) || (errorCode.equals("300")))
        {
          msg.what = 11;

          // Success needs at least one menu item, because the first menu id tags the tracking
          // records. Any exception in this block makes the load fail as -11.
          String flFirstMenuId = ((CommentInfo)this.homeData.getMenuItems().get(0)).getMenuId();

          List gdCollection = new ArrayList();

          // Ids are joined with ";", so items a, b and c give "a;b;c". Only one header record is
          // built: from the banners when any exist, else from the apps.
          if ((this.homeData.getBannerItems() != null) && (this.homeData.getBannerItems().size() > 0)) {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.homeData.getBannerItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }

            SessionInfo ui = new SessionInfo();
            ui.setAction("6");
            ui.setStatus("1");
            ui.setRequestId(this.homeData.getRequestId());
            ui.setItemIds(String.valueOf(gdIds));
            ui.setMenuId(flFirstMenuId);

            gdCollection.add(ui);
          } else if ((this.homeData.getAppItems() != null) && (this.homeData.getAppItems().size() > 0))
          {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.homeData.getAppItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }

            SessionInfo ui = new SessionInfo();
            ui.setAction("6");
            ui.setStatus("1");
            ui.setRequestId(this.homeData.getRequestId());
            ui.setItemIds(String.valueOf(gdIds));
            ui.setMenuId(flFirstMenuId);

            gdCollection.add(ui);
          }

          // The collection reaches HomeIdsThread only when list items exist; without them the
          // header record is built but not passed on here.
          if ((this.homeData.getListItems() != null) && (this.homeData.getListItems().size() > 0)) {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.homeData.getListItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }

            new HomeIdsThread(this, gdIds, flFirstMenuId, gdCollection).start();
          }
          this.uiHandler.postDelayed(new MenuRecordsTask(this), 1000L);
        } else if ((errorCode.equals("101001")) || (errorCode.equals("201001"))) {
          // arg1 carries the numeric code, 101001 or 201001, so the handler can tell these cases
          // apart from other -11 failures.
          msg.what = -11;
          if (StringUtils.isNotEmpty(this.homeData.getCode())) {
            msg.arg1 = Integer.parseInt(this.homeData.getCode());
          }
        } else {
          msg.what = -11;
        }
      } else {
        msg.what = -11;
      }
      this.uiHandler.sendMessage(msg);
    } catch (Exception sqle) {
      sqle.printStackTrace();
      msg.what = -11;
      this.uiHandler.sendMessage(msg);
    }
  }

  /**
   * Fetches page pageNo for the current tab's menu and sends 33 or -33. The records are tagged
   * with that tab's menu id and handed to TabIdsThread. No MenuRecordsTask is posted here.
   */
  private void loadTabPageData()
  {
    Message msg = new Message();

    CommentServiceFactory factory = new CommentServiceFactory();
    CommentService dataService = factory.create(this);
    try {
      JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

      this.homeData = dataService.getMenuPage(this, flTabWidgetView.getmId(), "" + this.pageNo + "");

      if (this.homeData != null) {
        String errorCode = this.homeData.getCode();
        if ((errorCode.equals("100")) || (errorCode.equals("200")) || (errorCode.equals("300")))
        {
          msg.what = 33;

          List gdCollection = new ArrayList();

          if ((this.homeData.getBannerItems() != null) && (this.homeData.getBannerItems().size() > 0)) {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.homeData.getBannerItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }

            SessionInfo ui = new SessionInfo();
            ui.setAction("6");
            ui.setStatus("1");
            ui.setRequestId(this.homeData.getRequestId());
            ui.setItemIds(String.valueOf(gdIds));
            ui.setMenuId(flTabWidgetView.getmId());

            gdCollection.add(ui);
          } else if ((this.homeData.getAppItems() != null) && (this.homeData.getAppItems().size() > 0))
          {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.homeData.getAppItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }

            SessionInfo ui = new SessionInfo();
            ui.setAction("6");
            ui.setStatus("1");
            ui.setRequestId(this.homeData.getRequestId());
            ui.setItemIds(String.valueOf(gdIds));
            ui.setMenuId(flTabWidgetView.getmId());

            gdCollection.add(ui);
          }

          if ((this.homeData.getListItems() != null) && (this.homeData.getListItems().size() > 0)) {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.homeData.getListItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }

            new TabIdsThread(this, gdIds, flTabWidgetView, gdCollection).start();
          }
        }
        else if ((errorCode.equals("101001")) || (errorCode.equals("201001"))) {
          msg.what = -33;
          if (StringUtils.isNotEmpty(this.homeData.getCode())) {
            msg.arg1 = Integer.parseInt(this.homeData.getCode());
          }
        }
        else {
          msg.what = -33;
        }
      } else {
        msg.what = -33;
      }
      this.uiHandler.sendMessage(msg);
    } catch (Exception sqle) {
      sqle.printStackTrace();
    }
  }

  /**
   * Requests the page after the current tab's cached "currentpage". It sends 55 on codes 100, 200
   * or 300, otherwise -55, and passes the new list ids to NextPageIdsThread. Nothing happens when
   * the tab has no cached map.
   */
  private void loadNextPage() {
    JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

    HashMap flTabContentCache = new HashMap();
    flTabContentCache = (HashMap)this.tabContentCache.get(flTabWidgetView.getmId());
    if (flTabContentCache != null) {
      int currentPage = ((Integer)flTabContentCache.get("currentpage")).intValue();

      currentPage++;

      Message msg = new Message();

      CommentServiceFactory factory = new CommentServiceFactory();
      CommentService dataService = factory.create(this);
      try
      {
        this.pageResult = dataService.getMenuPage(this, flTabWidgetView.getmId(), "" + currentPage);

        // On failure the counter is stepped back so a retry asks for the same page. For example,
        // from page 2 it asks for page 3: success stores 3, failure stores 2.
        if ((this.pageResult == null) || (
          (!this.pageResult.getCode().equals("100")) && 
          (!this.pageResult.getCode().equals("200")) && 
          (!this.pageResult.getCode().equals("300")))) {
          msg.what = -55;
          currentPage--;
        }
        else {
          msg.what = 55;

          if ((this.pageResult.getListItems() != null) && (this.pageResult.getListItems().size() > 0)) {
            StringBuffer gdIds = new StringBuffer("");
            Iterator gdIterator = this.pageResult.getListItems().iterator();
            int idNo = 0;
            while (gdIterator.hasNext()) {
              CommentInfo gdInfo = (CommentInfo)gdIterator.next();
              if (idNo == 0)
                gdIds.append(gdInfo.getItemId());
              else {
                gdIds.append(";" + gdInfo.getItemId());
              }
              idNo++;
            }
            new NextPageIdsThread(this, gdIds, flTabWidgetView).start();
          }

        }

        // The counter is written back in both cases, before the message is sent, so the handler
        // sees the updated page.
        flTabContentCache.put("currentpage", Integer.valueOf(currentPage));
        this.tabContentCache.put(flTabWidgetView.getmId(), flTabContentCache);
        this.uiHandler.sendMessage(msg);
      }
      catch (Exception sqle) {
        sqle.printStackTrace();
      }
    }
  }

  /**
   * Converts each MenuRecord from resourceHelper into a type "2" SessionInfo, with count as a
   * string, and submits them all in one saveRecords call. An empty or null list submits nothing.
   */
  private void saveMenuItems()
  {
    // Menu records go through a new submitter, not the recordSender field.
    CommentSubmitter recordSender = new CommentSubmitter();

    List menuItems = new ArrayList();

    List menuList = this.resourceHelper.getMenuRecords(this);

    if ((menuList != null) && (menuList.size() > 0)) {
      for (MenuRecord menu : (List<MenuRecord>)menuList) {
        SessionInfo mi = new SessionInfo();
        mi.setType("2");
        mi.setName(menu.name);
        mi.setId(menu.id);
        mi.setValue(menu.value);
        mi.setCount("" + menu.count);

        menuItems.add(mi);
      }

      recordSender.saveRecords(this, menuItems);
    }
  }

  private void clearAppCache()
  {
    CApplication.getInstance().clearAll();
  }

  /**
   * The request code becomes a decimal string for onEntryChosen; for example, 450 gives key "45"
   * and type "0".
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    onEntryChosen(this, "" + requestCode);
  }

  /**
   * Unless the HomeExit check finishes it, setup runs in a fixed order. The activity is registered
   * and the store is created before anything reads it. Then the host view is inflated, the bottom
   * menu and appyun/search controls are wired, the placeholder tab is shown, and StartupTask is
   * posted. Last, the repeating alarm is registered once.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    boolean keepOpen = true;
    // A recreated instance whose saved state carries HomeExit, with exitFlag "0" or empty,
    // finishes right away; keepOpen is then false and skips all of the setup below.
    if ((savedInstanceState != null) && (savedInstanceState.getBoolean("HomeExit")) && (
      (CommentConfig.exitFlag.equals("0")) || 
      (CommentConfig.exitFlag.equals("")))) {
      CApplication.getInstance().finishPendingActivities();
      CApplication.getInstance().clearAll();
      finish();
      keepOpen = false;
    }
    if (keepOpen)
    {
      CApplication.getInstance().addActivity(this);

      this.store = new CommentStore(this);
      // This global reference routes onEntryChosen, and onDestroy clears it.
      CommentConfig.tabActivity = this;

      overridePendingTransition(
        this.resourceHelper.getAnimId(this, "jzad_30_2_activity_fade"), 
        this.resourceHelper.getAnimId(this, "jzad_30_2_activity_hold"));

      this.tabHost = ((TabHost)this.resourceHelper.inflateView(this, "jzad_30_tabhost"));
      setContentView(this.tabHost);
      LinearLayout middleLayout = (LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_2_MiddleLayout", this.tabHost);

      Button middleButton = (Button)this.resourceHelper.findViewByName(this, "jzad_30_2_MiddleBt", this.tabHost);

      LinearLayout bottomListLayout = 
        (LinearLayout)this.resourceHelper.inflateView(this, "jzad_30_2_bottom_middle_list");

      // The popup spans the full width and wraps its content's height.
      this.bottomListPopup = new PopupWindow(bottomListLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      this.middleMenuHelper = new MiddleMenuHelper(this, middleLayout, middleButton, 
        bottomListLayout, this.bottomListPopup, "0");

      this.appyunLayout = ((LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_2_AppyunLayout", this.tabHost));

      this.appyunButton = ((Button)this.resourceHelper.findViewByName(this, "jzad_30_2_AppyunButton", this.tabHost));

      this.appyunText = ((TextView)this.resourceHelper.findViewByName(this, "jzad_30_2_AppyunText", this.tabHost));

      this.appyunButton.setOnClickListener(new AppyunButtonClickListener(this));
      this.appyunLayout.setOnClickListener(new AppyunLayoutClickListener(this));

      // The appyun control starts in its highlighted look, with drawable jzad_30_2_appyun_down and
      // text colour rgb(255, 204, 0).
      this.appyunButton.setBackgroundResource(this.resourceHelper.getDrawableId(this, "jzad_30_2_appyun_down"));

      this.appyunText.setTextColor(Color.rgb(255, 204, 0));

      this.searchLayout = ((LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_2_SearchLayout", this.tabHost));

      this.searchButton = ((Button)this.resourceHelper.findViewByName(this, "jzad_30_2_SearchButton", this.tabHost));

      this.searchText = ((TextView)this.resourceHelper.findViewByName(this, "jzad_30_2_SearchText", this.tabHost));

      this.searchButton.setOnClickListener(new SearchButtonClickListener(this));
      this.searchLayout.setOnClickListener(new SearchLayoutClickListener(this));

      // MiddleMenuHelper gets these four views through public fields after its construction.
      this.middleMenuHelper.appyunButton = this.appyunButton;
      this.middleMenuHelper.appyunText = this.appyunText;
      this.middleMenuHelper.searchButton = this.searchButton;
      this.middleMenuHelper.searchText = this.searchText;
      this.tabBackLayout = ((LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_tabwiget_back", this.tabHost));
      this.tabTipLayout = ((LinearLayout)this.resourceHelper.findViewByName(this, "jzad_30_2_TabTipLayout", this.tabHost));
      this.tabTipBar = ((ProgressBar)this.resourceHelper.findViewByName(this, "jzad_30_2_TabTipBar", this.tabHost));
      // Alpha 50 out of 255 makes the tip background mostly transparent.
      this.tabTipLayout.getBackground().setAlpha(50);

      // The tip bar found just above must exist here, because a "start" placeholder hides it.
      showSingleTab("start", "0");
      // The 50 ms delay lets StartupTask run after onCreate returns, with the placeholder already
      // on screen.
      this.uiHandler.postDelayed(new StartupTask(this), 50L);

      SharedPreferences sharedPreferences = getSharedPreferences(CommentService.PREFS, MODE_PRIVATE);
      // A missing flag reads as "", which registers the alarm; storing "1" afterwards stops later
      // launches from registering it again.
      String isAlarmSend = sharedPreferences.getString("isAlarmSend", "");
      // the repeating alarm is registered only once
      if (!StringUtils.isNotEmpty(isAlarmSend)) {
        // The broadcast is limited to this package and wrapped as an immutable PendingIntent with
        // request code 0.
        Intent alarmIntent = new Intent(JZADBase.ACTION_CLOCK).setPackage(getPackageName());
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, 
          alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

        // Any alarm with the same PendingIntent is cancelled first, so only one schedule exists.
        am.cancel(sender);

        long firstTime = System.currentTimeMillis();

        // The first alarm fires now.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_FIFTEEN_MINUTES, sender);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isAlarmSend", "1");
        editor.commit();
      }
    }
  }

  /**
   * Tears down the shared state this activity set up. It dismisses the popup, cancels and resets
   * pending tasks, resets the shared caches, clears the global activity reference, finishes the
   * app's tracked activities and releases resourceHelper.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // A popup still showing when the activity goes away leaks its window.
    if ((this.bottomListPopup != null) && (this.bottomListPopup.isShowing())) {
      this.bottomListPopup.dismiss();
    }

    // Each task is cancelled by its key before the map is replaced with a fresh one.
    if (!CommentConfig.pendingTasks.isEmpty()) {
      Set entries = CommentConfig.pendingTasks.entrySet();
      for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
        Map.Entry mapEntry = (Map.Entry)iterator.next();
        TaskEntry taskEntry = (TaskEntry)mapEntry.getValue();
        if ((taskEntry == null) || (taskEntry.getTask() == null)) continue;
        taskEntry.getTask().cancel(taskEntry.getKey());
      }
      CommentConfig.pendingTasks.clear();
      CommentConfig.pendingTasks = new HashMap();
    }

    if (CommentConfig.currentData != null) {
      CommentConfig.currentData = null;
    }

    if (!CommentConfig.dataCache.isEmpty()) {
      CommentConfig.dataCache.clear();
      CommentConfig.dataCache = new HashMap();
    }
    if (!CommentConfig.listPositions.isEmpty()) {
      CommentConfig.listPositions.clear();
      CommentConfig.listPositions = new HashMap();
    }

    if (!CommentConfig.stateCache.isEmpty()) {
      CommentConfig.stateCache.clear();
      CommentConfig.stateCache = new HashMap();
    }
    // Once this is null, onEntryChosen no longer forwards anything.
    if (CommentConfig.tabActivity != null) {
      CommentConfig.tabActivity = null;
    }
    CApplication.getInstance().finishPendingActivities();
    CApplication.getInstance().clearAll();

    if (this.resourceHelper != null) {
      this.resourceHelper.clearCache();
      this.resourceHelper.release();
    }
    // Only requests a garbage collection; the runtime may ignore it.
    System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // A first back press on a non-first tab returns to tab 0 and is consumed. On tab 0, or without
    // a host or current tab view, it gets the default handling.
    if ((event.getRepeatCount() == 0) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      if (this.tabHost == null) {
        return super.onKeyDown(keyCode, event);
      }
      JZADMenuLinearLayout flTabWidgetView = (JZADMenuLinearLayout)this.tabHost.getCurrentTabView();

      if (flTabWidgetView == null) {
        return super.onKeyDown(keyCode, event);
      }
      if (flTabWidgetView.getmIndex() != 0)
        this.tabHost.setCurrentTab(0);
      else {
        return super.onKeyDown(keyCode, event);
      }
    }
    // Repeated back events are consumed here; every other key gets the default handling.
    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
  }

  /**
   * Marks the saved state so that a recreation from it ends itself in onCreate when
   * CommentConfig.exitFlag is "0" or empty.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("HomeExit", true);
  }
}
