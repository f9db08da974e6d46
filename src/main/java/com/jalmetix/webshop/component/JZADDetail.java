/*
 * Builds and fills an app detail panel for one listing. loadData inflates and hides the views,
 * then starts StoredDetailThread. fetchDetail reads a cached CommentResult from CommentStore and
 * posts 11 or -11. dispatchMessage compares the cached and listed update times and then starts
 * ReloadThread, LoadDetailThread or MissingDetailThread, or shows the cache through
 * updateView(33). requestDetail asks a CommentService and posts 22 or -22. updateView fills texts,
 * records related app ids and posts 99 with the result, and bindDetail copies a result into the
 * views. The result field carries data between steps, and every view field stays null until
 * initViews runs.
 */
package com.jalmetix.webshop.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.CApplication;
import com.jalmetix.common.component.JZADProgressBar;
import com.jalmetix.v200.CommentDb;
import com.jalmetix.v200.ResourceHelper;
import com.jalmetix.v200.CommentSubmitter;
import com.jalmetix.v200.CommentResult;
import com.jalmetix.v200.SessionInfo;
import com.jalmetix.v200.CommentInfo;
import com.jalmetix.v200.PageChangeListener;
import com.jalmetix.v200.DownloadClickListener;
import com.jalmetix.v200.StringUtils;
import com.jalmetix.v200.DateUtils;
import com.jalmetix.v200.DownloadItem;
import com.jalmetix.v200.CommentStore;
import com.jalmetix.v200.ImageLoader;
import com.jalmetix.v200.CommentServiceFactory;
import com.jalmetix.v200.CommentService;
import com.jalmetix.v200.ImageAdapter;
import com.jalmetix.v200.ImageItemClickListener;
import com.jalmetix.v200.CommentItemView;
import com.jalmetix.v200.DetailHandler;
import com.jalmetix.v200.ReloadThread;
import com.jalmetix.v200.LoadDetailThread;
import com.jalmetix.v200.MissingDetailThread;
import com.jalmetix.v200.RelatedAppsRecordThread;
import com.jalmetix.v200.RetryListener;
import com.jalmetix.v200.NoDataListener;
import com.jalmetix.v200.TitleClickListener;
import com.jalmetix.v200.MoreClickListener;
import com.jalmetix.v200.IconLoadCallback;
import com.jalmetix.v200.LoadImagesClickListener;
import com.jalmetix.v200.NetworkSettingsClickListener;
import com.jalmetix.v200.ContentClickListener;
import com.jalmetix.v200.ContentControlClickListener;
import com.jalmetix.v200.CommentClickListener;
import com.jalmetix.v200.MoreCommentsListener;
import com.jalmetix.v200.CommentButtonListener;
import com.jalmetix.v200.CancelButtonListener;
import com.jalmetix.v200.ShareButtonListener;
import com.jalmetix.v200.StoreButtonListener;
import com.jalmetix.v200.StoredDetailThread;
import com.jalmetix.v200.FavoriteOkListener;
import com.jalmetix.v200.FavoriteCancelListener;
import com.jalmetix.v200.CancelOkListener;
import com.jalmetix.v200.CancelNoListener;
import com.jalmetix.v200.ItemAdapter;
import com.jalmetix.v200.RecomItemClickListener;
import com.jalmetix.v200.ConcernItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JZADDetail extends LinearLayout {
    private LinearLayout detailLayout = null;

    private RelativeLayout detailBody = null;

    private RelativeLayout noDataBody = null;

    private TextView noDataText = null;

    private ImageView appIcon = null;

    private TextView appName = null;

    private TextView appSize = null;

    private RatingBar appRating = null;

    private TextView downloadNum = null;

    private TextView downloadNumText = null;

    private TextView appVersion = null;

    private TextView appVersionText = null;

    private LinearLayout imageTextLayout = null;

    private TextView imageText = null;

    private TextView imageTextButton = null;

    private GridView imageGrid = null;

    private LinearLayout imageScroll = null;

    private TextView developLabel = null;

    private TextView developText = null;

    private View contentLine = null;

    private TextView contentText = null;

    private LinearLayout contentControl = null;

    private TextView contentControlText = null;

    private ImageView contentControlIcon = null;

    private View commentLine = null;

    private TextView commentText = null;

    private LinearLayout commentBottom = null;

    private View concernLine = null;

    private LinearLayout concernLayout = null;

    private TextView concernText = null;

    private GridView concernGuidePages = null;

    private ViewGroup concernIndicators = null;

    private View recomLine = null;

    private TextView recomText = null;

    private GridView recomGuidePages = null;

    private ViewGroup recomIndicators = null;

    private JZADProgressBar progressBar = null;

    private LinearLayout shareButtonLayout = null;

    private Button shareButton = null;

    private LinearLayout cancelButtonLayout = null;

    private Button cancelButton = null;

    private LinearLayout storeButtonLayout = null;

    private Button storeButton = null;

    private LinearLayout titleButtonLayout = null;

    private Button titleButton = null;

    private LinearLayout moreButtonLayout = null;

    private Button moreButton = null;

    /**
     * Cache key passed to ImageLoader.loadDrawable together with the icon URL when bindDetail
     * loads the app icon.
     */
    private String logoIconKey = "logoIcon";

    /**
     * Width of one screenshot thumbnail before dipToPx. bindDetail makes the image grid this
     * converted width times the image count, so three images need three times dipToPx(172).
     */
    private float thumbnailWidth = 172;

    private CommentDb constants = new CommentDb();

    private ResourceHelper resourceHelper = new ResourceHelper();

    private ProgressDialog progressDialog = null;

    private Activity activity = null;

    /**
     * All messages this class sends go through this handler: 88 from the constructor, 11 and -11
     * from fetchDetail, 22 and -22 from requestDetail, 99 from updateView and 66 from
     * requestRefresh. It is also handed to both ItemAdapters and exposed by getDetailHandler. It
     * is created at field initialization, so it exists before the constructor body posts 88.
     */
    private Handler handler = new DetailHandler(this);

    /**
     * Pairs the progress bar with the app id. It is set at the end of bindDetail, so getAppItem
     * returns null until a result has been bound.
     */
    private DownloadItem holder = null;

    /**
     * Local store for cached details, favorites and downloads. Only the Activity constructor
     * creates it.
     */
    private CommentStore loader = null;

    /**
     * The listing passed to the constructor. Its update time is compared with the cached detail's,
     * and its counts, position and category ids feed updateView.
     */
    private CommentInfo appInfo = null;

    private ImageLoader imageLoader = null;

    /**
     * Latest detail result. requestDetail and fetchDetail overwrite it, dispatchMessage and
     * updateView read it, and updateView also replaces its detail info with a localized copy
     * before posting it.
     */
    private CommentResult result = null;

    /**
     * When true, the next toggleExpand call opens the description to up to 100 lines and clears
     * the flag. When false, the next call cuts it back to 3 lines and sets the flag. It starts
     * true, matching the expand label that initViews and bindDetail set.
     */
    private boolean expanded = true;

    /**
     * Session id read once in the constructor. It is compared with fixed codes to choose where
     * counts come from in updateView and whether title buttons show in bindDetail.
     */
    private String channel = null;

    /**
     * The two standard view constructors leave activity, loader, imageLoader, appInfo and channel
     * null. Only the Activity constructor sets them.
     */
    public JZADDetail(Context context) {
        super(context);
    }

    public JZADDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZADDetail(Activity context, CommentInfo info) {
        super(context);
        this.activity = context;
        this.loader = new CommentStore(context);
        this.imageLoader = new ImageLoader();
        this.appInfo = info;
        // The session id is taken once here, so a later session change does not affect this panel.
        channel = CApplication.getInstance().getSessionId();
        // Posting 88 is the first thing a fully built instance does. Nothing else in this class
        // starts loading on its own.
        Message msg = new Message();
        msg.what = 88;
        this.handler.sendMessage(msg);
    }

    /**
     * Static accessors: each takes an instance and either forwards to a private method or returns
     * a private field. This lets classes that hold a JZADDetail drive it without those members
     * being public.
     */
    public static Activity getActivity(JZADDetail detail) {
        return detail.activity;
    }

    public static void doDispatchMessage(JZADDetail detail, int msgStatus) {
        detail.dispatchMessage(msgStatus);
    }

    public static void doUpdateView(JZADDetail detail, int status, String errorCode) {
        detail.updateView(status, errorCode);
    }

    public static void doConfirmCancelDownload(JZADDetail detail, Activity context,
                                               JZADProgressBar progressBar, String fileName,
                                               CommentInfo appinfo, String appIcon) {
        detail.confirmCancelDownload(context, progressBar, fileName, appinfo, appIcon);
    }

    public static void doRequestDetail(JZADDetail detail, Activity context, CommentInfo appInfo) {
        detail.requestDetail(context, appInfo);
    }

    public static void doFetchDetail(JZADDetail detail, CommentInfo info) {
        detail.fetchDetail(info);
    }

    public static Handler getDetailHandler(JZADDetail detail) {
        return detail.handler;
    }

    public static void doOpenComment(JZADDetail detail, Activity context, CommentInfo info) {
        detail.openComment(context, info);
    }

    public static void doLoadData(JZADDetail detail) {
        detail.loadData();
    }

    public static void doOpenReComment(JZADDetail detail, Activity context, CommentInfo info) {
        detail.openReComment(context, info);
    }

    public static CommentInfo getAppInfo(JZADDetail detail) {
        return detail.appInfo;
    }

    public static void doShareApp(JZADDetail detail, Activity context, CommentInfo info) {
        detail.shareApp(context, info);
    }

    public static CommentDb getConstants(JZADDetail detail) {
        return detail.constants;
    }

    public static void doShowFavoriteDialog(JZADDetail detail, Activity context, CommentInfo info) {
        detail.showFavoriteDialog(context, info);
    }

    public static String getChannel(JZADDetail detail) {
        return detail.channel;
    }

    public static void doRequestRefresh(JZADDetail detail) {
        detail.requestRefresh();
    }

    public static LinearLayout getDetailLayout(JZADDetail detail) {
        return detail.detailLayout;
    }

    public static LinearLayout getImageTextLayout(JZADDetail detail) {
        return detail.imageTextLayout;
    }

    public static GridView getImageGrid(JZADDetail detail) {
        return detail.imageGrid;
    }

    public static float getThumbnailWidth(JZADDetail detail) {
        return detail.thumbnailWidth;
    }

    public static ResourceHelper getResourceHelper(JZADDetail detail) {
        return detail.resourceHelper;
    }

    public static TextView getContentText(JZADDetail detail) {
        return detail.contentText;
    }

    public static TextView getContentControlText(JZADDetail detail) {
        return detail.contentControlText;
    }

    public static ImageView getContentControlIcon(JZADDetail detail) {
        return detail.contentControlIcon;
    }

    public static JZADProgressBar getProgressBar(JZADDetail detail) {
        return detail.progressBar;
    }

    public static CommentStore getLoader(JZADDetail detail) {
        return detail.loader;
    }

    public static LinearLayout getShareButtonLayout(JZADDetail detail) {
        return detail.shareButtonLayout;
    }

    public static LinearLayout getCancelButtonLayout(JZADDetail detail) {
        return detail.cancelButtonLayout;
    }

    /**
     * Reacts to the outcome of fetchDetail. fetchDetail posts 11 only when result is non-null and
     * has detail info, so on that path both update times can be read. Any status other than 11 or
     * -11 does nothing.
     */
    private void dispatchMessage(int msgStatus) {
        if (msgStatus == 11) {
            Date recordDate = null;
            Date localDate = null;
            // The listing's time is parsed by length. A value of 10 characters uses the date-only
            // pattern and one of 19 uses the full pattern. A longer value is cut to its first 19
            // characters, so a 21-character value loses its last two. An empty value or any other
            // length leaves the date null.
            String sRecodDate = appInfo.getUpdateTime();
            if (StringUtils.isNotEmpty(sRecodDate) && sRecodDate.length() == 10) {
                recordDate = DateUtils.parse(sRecodDate, "yyyy-MM-dd");
            } else if (StringUtils.isNotEmpty(sRecodDate)) {
                if (sRecodDate.length() == 19) {
                    recordDate = DateUtils.parse(sRecodDate,
                            "yyyy-MM-dd HH:mm:ss");
                } else if (sRecodDate.length() > 19) {
                    recordDate = DateUtils.parse(
                            sRecodDate.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
                }
            }
            // The cached detail's time follows the same length rules as the listing's.
            String sLocalDate = result.getDetailInfo().getUpdateTime();
            if (StringUtils.isNotEmpty(sLocalDate) && sLocalDate.length() == 10) {
                localDate = DateUtils.parse(sLocalDate, "yyyy-MM-dd");
            } else if (StringUtils.isNotEmpty(sLocalDate)) {
                if (sLocalDate.length() == 19) {
                    localDate = DateUtils.parse(sLocalDate,
                            "yyyy-MM-dd HH:mm:ss");
                } else if (sLocalDate.length() > 19) {
                    localDate = DateUtils.parse(
                            sLocalDate.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
                }
            }
            // The cache age is judged only when both dates parsed. A cached time older than the
            // listing's starts ReloadThread, and an equal or newer one shows the cache at once as
            // status 33. If either date is missing, LoadDetailThread runs instead.
            if (recordDate != null && localDate != null) {
                if (localDate.before(recordDate)) {
                    ReloadThread load = new ReloadThread(this);
                    load.start();
                } else {
                    updateView(33, "0");
                }
            } else {
                LoadDetailThread load = new LoadDetailThread(this);
                load.start();
            }
        } else if (msgStatus == -11) {
            MissingDetailThread load = new MissingDetailThread(this);
            load.start();
        }
    }

    /**
     * Statuses 22 and 33 both show the detail body. 22 marks a fresh result and is saved to the
     * store before its detail info is replaced below; 33 means the cache was judged current, so
     * nothing is saved again. -22 shows the no-data body, and any other status only reaches the
     * dialog step at the end.
     */
    private void updateView(int status, String errorCode) {
        if (status == 22 || status == 33) {
            detailBody.setVisibility(View.VISIBLE);
            noDataBody.setVisibility(View.GONE);
            if (status == 22) {
                loader.saveDetail(appInfo.getAppId(), result);
            }
            if (result.getDetailInfo() != null) {
                // Builds a local copy of the detail through resourceHelper and formats its byte
                // size. The download count and rating texts are then filled from a source chosen
                // by channel.
                CommentInfo local = resourceHelper.getLocalAppInfo(activity, result.getDetailInfo());
                local.setSizeText(resourceHelper.formatSize(local.getFileSize()));
                // For these four channel codes, the counts come straight from the listing passed
                // to the constructor.
                if (channel.equals("55")
                        || channel.equals("99")
                        || channel.equals("66")
                        || channel.equals("1010")) {
                    local.setDownloadNumText(resourceHelper.formatDownloadCount(appInfo.getDownloadCount()));
                    // The rating text is the toRating value turned into a string, which lets
                    // bindDetail read it back with Float.parseFloat.
                    local.setRatingText(resourceHelper.toRating(appInfo.getStars()) + "");
                } else {
                    List<CommentInfo> favs = null;
                    // Otherwise the first stored favorite for this app id supplies the counts.
                    // Downloads are looked up only when getFavorites returns null, not an empty
                    // list, and the channel is 1212. With no usable entry, the listing's counts
                    // are used.
                    favs = loader.getFavorites(appInfo.getAppId());
                    if (favs == null
                            && channel.equals("1212")) {
                        favs = loader.getDownloads(appInfo.getAppId());
                    }
                    if (favs != null && favs.size() > 0) {
                        CommentInfo tmpInfo = favs.get(0);
                        local.setDownloadNumText(resourceHelper.formatDownloadCount(tmpInfo.getDownloadCount()));
                        local.setRatingText(resourceHelper.toRating(tmpInfo
                                .getStars())
                                + "");
                    } else {
                        local.setDownloadNumText(resourceHelper
                                .formatDownloadCount(appInfo.getDownloadCount()));
                        local.setRatingText(resourceHelper.toRating(appInfo
                                .getStars())
                                + "");
                    }
                }
                // From here on, result carries the localized copy, and that copy is what
                // bindDetail receives through message 99.
                result.setDetailInfo(local);
            }

            // Builds one SessionInfo for each non-empty related list: page type 7 for recommended
            // apps and 8 for concern apps. Both use action 1 and the listing's position and
            // category ids.
            List<SessionInfo> infos = new ArrayList<SessionInfo>();
            if (result.getRecommendApps() != null && result.getRecommendApps().size() > 0) {
                int i = 0;
                StringBuffer appStrBuff = new StringBuffer("");
                // Ids are joined with semicolons and no trailing separator, so ids a, b and c
                // become a;b;c. The counter only decides whether a separator goes first.
                for (CommentInfo appItem : (List<CommentInfo>) result.getRecommendApps()) {
                    if (i == 0) {
                        appStrBuff.append(appItem.getAppId());
                    } else {
                        appStrBuff.append(";" + appItem.getAppId());
                    }
                    i++;
                }
                SessionInfo session = new SessionInfo();
                session.setPageType("7");
                session.setActionType("1");
                session.setPositionId(appInfo.getPositionId());
                session.setAppIds(appStrBuff + "");
                session.setCategoryId(appInfo.getCategoryId());
                infos.add(session);
            }
            if (result.getConcernApps() != null && result.getConcernApps().size() > 0) {
                int index = 0;
                StringBuffer pageStrBuff = new StringBuffer("");
                // Concern app ids are joined the same way as recommended ones.
                for (CommentInfo pageItem : (List<CommentInfo>) result.getConcernApps()) {
                    if (index == 0) {
                        pageStrBuff.append(pageItem.getAppId());
                    } else {
                        pageStrBuff.append(";" + pageItem.getAppId());
                    }
                    index++;
                }
                SessionInfo session = new SessionInfo();
                session.setPageType("8");
                session.setActionType("1");
                session.setPositionId(appInfo.getPositionId());
                session.setAppIds(pageStrBuff + "");
                session.setCategoryId(appInfo.getCategoryId());
                infos.add(session);
            }
            // The record thread starts even when both lists were empty and infos holds no entries.
            RelatedAppsRecordThread load = new RelatedAppsRecordThread(this, infos);
            load.start();
            // The result, now holding the localized detail, is posted as message 99.
            Message msg = new Message();
            msg.what = 99;
            msg.obj = result;
            this.handler.sendMessage(msg);
        } else if (status == -22) {
            // With no network, the prompt shows the no-network text and a tap goes to
            // RetryListener. With a network, the text depends on the server error code and a tap
            // goes to NoDataListener.
            String network = resourceHelper.getNetworkType(activity);
            if (!network.equals("_NO_NETWORK")) {
                String errorContent;
                // Codes 101001 and 201001 pick the service-has-no-data string, and any other code
                // picks the generic one. Either string is followed by the next-tab text.
                if (errorCode.equals("101001")
                        || errorCode
                        .equals("201001")) {
                    errorContent = resourceHelper.getString(
                            activity,
                            "jzad_30_2_ServiceNoData");
                } else {
                    errorContent = resourceHelper.getString(
                            activity,
                            "jzad_30_nextNodata2");
                }
                String noDataContent = resourceHelper.getString(activity,
                        "jzad_30_nextTabNodata");
                detailBody.setVisibility(View.GONE);
                noDataBody.setVisibility(View.VISIBLE);
                noDataText.setText(errorContent
                        + noDataContent);
                noDataBody.setOnClickListener(new NoDataListener(
                        this));
            } else {
                String content = resourceHelper.getString(activity,
                        "jzad_30_nextTabNoNetwork");
                detailBody.setVisibility(View.GONE);
                noDataBody.setVisibility(View.VISIBLE);
                noDataText.setText(content);
                noDataBody.setOnClickListener(new RetryListener(this));
            }
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    public DownloadItem getAppItem() {
        return this.holder;
    }

    /**
     * Flips the description between at most 3 and at most 100 lines and swaps the collapse or
     * expand label and the close or open icon. The caller supplies the views, but the one expanded
     * flag decides the direction.
     */
    public void toggleExpand(Activity context, TextView text, TextView control, ImageView icon) {
        if (expanded) {
            text.setSingleLine(false);
            text.setMaxLines(100);
            text.setMinLines(1);
            control.setText("收起");
            int iconId = resourceHelper.getDrawableId(
                    context,
                    "jzad_30_detail_close");
            icon.setBackgroundResource(iconId);
            this.expanded = false;
        } else {
            text.setSingleLine(false);
            text.setMaxLines(3);
            text.setMinLines(1);
            control.setText("展开");
            int iconId = resourceHelper.getDrawableId(
                    context,
                    "jzad_30_detail_open");
            icon.setBackgroundResource(iconId);
            this.expanded = true;
        }
    }

    /**
     * Fetches the detail from a service created for this call and reports the outcome only through
     * the handler. result is overwritten even when the returned code means failure.
     */
    private void requestDetail(Activity context, CommentInfo appInfo) {
        Message msg = new Message();
        CommentServiceFactory factory = new CommentServiceFactory();
        CommentService service = factory.create(context);
        try {
            // channel is sent with the request, so the same listing may come back differently for
            // different sessions.
            this.result = service.getDetail(context, appInfo, channel);
            if (this.result != null) {
                // Both "100" and "200" count as success. For anything else, the numeric code is
                // put in arg1. A non-numeric code makes parseInt throw, and the catch below then
                // sends -22 with arg1 left 0, as it does when the service call throws.
                if (this.result.getCode().equals(
                        "100")
                        || this.result.getCode().equals(
                        "200")) {
                    msg.what = 22;
                } else {
                    msg.what = -22;
                    if (StringUtils.isNotEmpty(this.result.getCode())) {
                        msg.arg1 = Integer.parseInt(this.result.getCode());
                    }
                }
            } else {
                msg.what = -22;
            }
            this.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -22;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Reads the cached result for the listing and gives it a status code: 100 by default, 200 when
     * there are no recommended apps and 101003 when there is no detail info. The last check wins.
     * A cache with detail but no recommendations therefore still counts as success, while one
     * without detail fails even if recommendations exist.
     */
    private void fetchDetail(CommentInfo info) {
        Message msg = new Message();
        this.result = new CommentResult();
        // loadDetail returning null leaves result null, and the check below then sends -11.
        this.result = this.loader.loadDetail(info);
        if (this.result != null) {
            this.result.setCode("100");
            this.result.setMessage("成功");
            if (this.result.getRecommendApps() == null
                    || this.result.getRecommendApps().size() == 0) {
                this.result.setCode("200");
                this.result.setMessage("无推荐位数据记录");
            }
            if (this.result.getDetailInfo() == null) {
                this.result.setCode("101003");
                this.result.setMessage("无详情数据记录");
            }
        }
        // Success goes out as 11, which dispatchMessage answers by comparing cache age. Failure
        // goes out as -11, which starts MissingDetailThread.
        if (this.result != null && (this.result.getCode().equals(
                "100")
                || this.result.getCode().equals(
                "200"))) {
            msg.what = 11;
        } else {
            msg.what = -11;
        }
        this.handler.sendMessage(msg);
    }

    /**
     * Copies a result into the views that initViews looked up and wires their listeners. It relies
     * on updateView having already filled the size, download and rating texts. The comment list
     * and both indicator groups only gain children here, so they start empty again only after
     * initViews inflates a fresh layout.
     */
    public void bindDetail(final Activity context, CommentResult result) {
        if (result != null && result.getDetailInfo() != null) {
            resourceHelper.setImageUrls(result.getDetailInfo().getImageUrls());
        }
        CommentInfo info = result.getDetailInfo();
        List<CommentInfo> pages = result.getRecommendApps();
        List<CommentInfo> concernApps = result.getConcernApps();
        List<CommentInfo> comments = result.getComments();

        // The title and more buttons appear only for channel 99. For every other channel both
        // layouts are hidden.
        if (channel.equals("99")) {
            titleButtonLayout.setVisibility(View.VISIBLE);
            titleButton.setOnClickListener(new TitleClickListener(this, context));
            moreButtonLayout.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new MoreClickListener(this, context));
        } else {
            titleButtonLayout.setVisibility(View.GONE);
            moreButtonLayout.setVisibility(View.GONE);
        }
        appName.setText(info.getName());
        // The icon URL goes into the view's tag. loadDrawable returns a cached drawable right
        // away, or null, in which case the bundled default icon is shown.
        appIcon.setTag(info.getIconUrl());
        Drawable cachedImage = imageLoader.loadDrawable(context, info.getIconUrl(), logoIconKey,
                new IconLoadCallback(this));
        if (cachedImage == null) {
            int iconId = resourceHelper
                    .getDrawableId(context, "jzad_30_icon");
            Bitmap bitmap = resourceHelper.getBitmap(context,
                    iconId);
            BitmapDrawable icon = new BitmapDrawable(bitmap);
            appIcon.setImageDrawable(icon);
        } else {
            appIcon.setImageDrawable(cachedImage);
        }
        appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        appSize.setText(info.getSizeText());
        // Parses the rating string that updateView built, then shows it on the read-only half-step
        // bar that initViews configured.
        float rating = Float.parseFloat(info.getRatingText());
        appRating.setRating(rating);
        downloadNum.setText(info.getDownloadNumText());
        appVersion.setText(info.getVersion());

        // There are three cases by network type. A value that is none of the four connected types
        // shows a prompt that opens network settings. The 2G or generic connection values show a
        // prompt whose tap goes to LoadImagesClickListener. The WIFI or 3G values build the
        // screenshot grid directly.
        String network = resourceHelper.getNetworkType(context);
        if (!network.equals("_WIFI_NETWORK")
                && !network.equals("_3G_NETWORK")
                && !network.equals("_2G_NETWORK")
                && !network.equals("_CONN_NETWORK")) {
            imageTextLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            String textStr = resourceHelper.getString(context,
                    "jzad_30_detailnoNetworkText");
            imageText.setText(textStr);
            String textButton = resourceHelper.getString(context,
                    "jzad_30_detailnoNetworkTextButton");
            imageTextButton.setText(textButton);

            imageTextLayout.setOnClickListener(new NetworkSettingsClickListener(this, context));
        } else if (network.equals("_2G_NETWORK")
                || network.equals("_CONN_NETWORK")) {
            imageTextLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            String textStr = resourceHelper.getString(context,
                    "jzad_30_detail2GNetworkText");
            imageText.setText(textStr);

            String textButton = resourceHelper.getString(context,
                    "jzad_30_detail2GNetworkTextButton");
            imageTextButton.setText(textButton);

            imageTextLayout.setOnClickListener(new LoadImagesClickListener(this, info, context));
        } else {
            // Screenshot URLs are separated by §, and each one becomes a CommentInfo carrying only
            // its image URL. The grid gets one column per URL in a single row.
            String imageUrls = info.getImageUrls();
            String[] images = null;
            images = imageUrls.split("§");
            List<CommentInfo> imageInfos = new ArrayList<CommentInfo>();
            if (images.length > 0) {
                imageTextLayout.setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);

                for (String imageUrl : images) {
                    CommentInfo imageInfo = new CommentInfo();
                    imageInfo.setImageUrl(imageUrl);
                    imageInfos.add(imageInfo);
                }
            }
            // Grid width is the image count times the converted thumbnail width, so three URLs
            // give three columns, 3 × dipToPx(172) pixels wide.
            imageGrid.setNumColumns(imageInfos.size());
            LinearLayout.LayoutParams params = new LayoutParams(imageInfos.size()
                    * resourceHelper.dipToPx(
                    context, thumbnailWidth), LayoutParams.WRAP_CONTENT);
            imageGrid.setLayoutParams(params);
            ImageAdapter imageAdapter = new ImageAdapter(context, imageInfos,
                    imageGrid, null, "bigimgOFdetail");
            imageGrid.setAdapter(imageAdapter);
            ImageItemClickListener imageListener = new ImageItemClickListener(
                    imageAdapter);
            imageGrid.setOnItemClickListener(imageListener);
        }
        developLabel.setText(info.getDeveloper());
        contentText.setText(info.getDescription());

        // The description control starts with the expand label and the open icon.
        String contentTextController = "展开";
        contentControlText.setText(contentTextController);
        int iconId = resourceHelper.getDrawableId(
                context,
                "jzad_30_detail_open");
        contentControlIcon.setBackgroundResource(iconId);

        contentText.setOnClickListener(new ContentClickListener(this,context));
        contentControl.setOnClickListener(new ContentControlClickListener(this,context));
        contentControl.setVisibility(View.VISIBLE);

        // Each comment row shows user, time and text, a read-only five-star bar in half steps
        // scored through toRating, and a 1-pixel light gray full-width divider below. A load-more
        // button wired to MoreCommentsListener follows the list.
        if (comments != null && comments.size() > 0) {
            for (CommentInfo comment : comments) {
                CommentItemView commentView = new CommentItemView(context);
                commentView.getUserView().setText(comment.getCommentUser());
                commentView.getTimeView().setText(comment.getCommentTime());

                TextView commentContent = commentView.getContentView();
                commentContent.setText(comment.getCommentContent());
                commentContent.setOnClickListener(new CommentClickListener(this));

                RatingBar ratingBar = commentView.getRatingBar();
                ratingBar.setNumStars(5);
                ratingBar.setStepSize((float) 0.5);
                ratingBar.setIsIndicator(true);
                float score = resourceHelper
                        .toRating(comment.getCommentStars());
                ratingBar.setRating(score);
                commentBottom.addView(commentView);

                View bottomLine = new View(context);
                bottomLine.setBackgroundColor(Color.LTGRAY);
                LinearLayout.LayoutParams commentViewParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 1);
                bottomLine.setLayoutParams(commentViewParams);
                commentBottom.addView(bottomLine);
            }

            LinearLayout loadMoreLayout = (LinearLayout) resourceHelper
                    .inflateLayout(context,
                            "jzad_30_2_detail_comment_loadmore_layout");
            Button loadMoreButton = (Button) resourceHelper.findView(
                    context,
                    "jzad_30_loadmore_button",
                    loadMoreLayout);

            String loadMoreCaption = resourceHelper.getString(context,
                    "jzad_30_nextData_comment");
            loadMoreButton.setText(loadMoreCaption);

            loadMoreButton.setOnClickListener(new MoreCommentsListener(this,context,info));

            commentBottom.addView(loadMoreLayout);

            commentBottom.setVisibility(View.VISIBLE);
            concernLine.setVisibility(View.VISIBLE);
        } else {
            // With no comments, the same inflated layout is used but is captioned as a comment
            // button and wired to CommentButtonListener instead. In both cases the comment area
            // and the concern divider are shown.
            LinearLayout loadMoreLayout = (LinearLayout) resourceHelper
                    .inflateLayout(context,
                            "jzad_30_2_detail_comment_loadmore_layout");
            Button loadMoreButton = (Button) resourceHelper.findView(
                    context,
                    "jzad_30_loadmore_button",
                    loadMoreLayout);

            String commentButtonCaption = resourceHelper.getString(context,
                    "jzad_30_comment_button_text");
            loadMoreButton.setText(commentButtonCaption);
            loadMoreButton.setOnClickListener(new CommentButtonListener(this,context,info));
            commentBottom.addView(loadMoreLayout);
            commentBottom.setVisibility(View.VISIBLE);
            concernLine.setVisibility(View.VISIBLE);
        }

        if (concernApps != null && concernApps.size() > 0) {
            // Rounds the row count up with BigDecimal.ROUND_UP. Each row
            // holds four apps, so 5 apps give 1.25 and become 2 rows, and 8 apps give exactly 2
            // rows. The grid height is 120 per row before toPixels, so 5 apps give 240.
            double number = Double.parseDouble(concernApps.size() + "") / 4;
            int pageSize = Integer.parseInt(new BigDecimal(number).setScale(0,
                    BigDecimal.ROUND_UP)
                    + "");
            // The adapter also gets the handler, and a ConcernItemClickListener built on the
            // adapter handles taps on grid items.
            ItemAdapter adapter = new ItemAdapter(context,
                    concernApps, concernGuidePages, handler);
            concernGuidePages.setAdapter(adapter);
            concernGuidePages.setNumColumns(4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int tmpHeight = 120 * pageSize;
            params.height = resourceHelper.toPixels(context, tmpHeight);
            concernGuidePages.setLayoutParams(params);

            ConcernItemClickListener concernItemListener = new ConcernItemClickListener(
                    adapter);
            concernGuidePages.setOnItemClickListener(concernItemListener);

            // There is one indicator dot per app, not per row. Each is 20 by 20 with margins of 5
            // on each side, and the first uses the focused drawable. PageChangeListener receives
            // the dot array and is set as the grid's item-selected listener.
            ImageView[] tips = new ImageView[concernApps.size()];
            for (int i = 0; i < concernApps.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        20, 20);
                imageParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(imageParams);

                tips[i] = imageView;
                if (i == 0) {
                    int bannerIndicatorFocused = resourceHelper
                            .getDrawableId(context,
                                    "jzad_30_icon_page_indicator_focused");
                    tips[i].setBackgroundResource(bannerIndicatorFocused);
                } else {
                    int bannerIndicator = resourceHelper
                            .getDrawableId(context,
                                    "jzad_30_icon_page_indicator");
                    tips[i].setBackgroundResource(bannerIndicator);

                }
                concernIndicators.addView(tips[i]);
            }
            concernIndicators.setVisibility(View.VISIBLE);
            PageChangeListener indicatorChangeListener = new PageChangeListener(
                    context, tips);
            concernGuidePages.setOnItemSelectedListener(indicatorChangeListener);
            concernLayout.setVisibility(VISIBLE);
            concernText.setVisibility(View.VISIBLE);
        } else {
            concernLayout.setVisibility(View.GONE);
            concernText.setVisibility(View.GONE);
        }
        if (pages != null && pages.size() > 0) {
            // The recommended grid uses the same rounding and height rule as the concern grid, so
            // 9 recommended apps give 2.25, rounded up to 3 rows and 360 before toPixels.
            double number = Double.parseDouble(pages.size() + "") / 4;
            int pageSize = Integer.parseInt(new BigDecimal(number).setScale(0,
                    BigDecimal.ROUND_UP)
                    + "");
            ItemAdapter adapter = new ItemAdapter(context, pages,
                    recomGuidePages, handler);
            recomGuidePages.setAdapter(adapter);
            recomGuidePages.setNumColumns(4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int tmpHeight = 120 * pageSize;
            params.height = resourceHelper.toPixels(context, tmpHeight);
            recomGuidePages.setLayoutParams(params);

            RecomItemClickListener recomItemListener = new RecomItemClickListener(adapter);
            recomGuidePages.setOnItemClickListener(recomItemListener);

            // The recommended indicator dots are built the same way as the concern ones, one per
            // app with the first focused.
            ImageView[] tips = new ImageView[pages.size()];
            for (int i = 0; i < pages.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        20, 20);
                imageParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(imageParams);

                tips[i] = imageView;
                if (i == 0) {
                    int bannerIndicatorFocused = resourceHelper
                            .getDrawableId(context,
                                    "jzad_30_icon_page_indicator_focused");
                    tips[i].setBackgroundResource(bannerIndicatorFocused);
                } else {
                    int bannerIndicator = resourceHelper
                            .getDrawableId(context,
                                    "jzad_30_icon_page_indicator");
                    tips[i].setBackgroundResource(bannerIndicator);

                }
                recomIndicators.addView(tips[i]);
            }
            recomIndicators.setVisibility(View.VISIBLE);
            PageChangeListener indicatorChangeListener = new PageChangeListener(
                    context, tips);
            recomGuidePages.setOnItemSelectedListener(indicatorChangeListener);
            // The recommended divider shows only when the concern section above it is also
            // present.
            if (concernApps != null && concernApps.size() > 0) {
                recomLine.setVisibility(View.VISIBLE);
            } else {
                recomLine.setVisibility(View.GONE);
            }
            recomText.setVisibility(View.VISIBLE);
        } else {
            recomLine.setVisibility(View.GONE);
            recomText.setVisibility(View.GONE);
        }

        JZADProgressBar progressBar = this.progressBar;

        // The download listener receives the share and cancel layouts, which initViews hid and
        // this method leaves untouched. holder keeps the same progress bar together with the app
        // id for getAppItem.
        DownloadClickListener downloadListener = new DownloadClickListener(
                context, progressBar, info, "1", "11", null, null,
                shareButtonLayout, cancelButtonLayout);
        progressBar.setOnClickListener(downloadListener);
        holder = new DownloadItem(progressBar, info.getAppId());

        // The cancel, share and store buttons each get a listener holding this instance, the
        // activity and the bound detail.
        cancelButton.setOnClickListener(new CancelButtonListener(this, context, info));
        shareButton.setOnClickListener(new ShareButtonListener(this, context, info));
        storeButton.setOnClickListener(new StoreButtonListener(this, context, info));

        // Last, the views that initViews hid are made visible, including both grids even when
        // their section is hidden.
        concernGuidePages.setVisibility(View.VISIBLE);
        recomGuidePages.setVisibility(View.VISIBLE);

        appIcon.setVisibility(View.VISIBLE);
        appRating.setVisibility(View.VISIBLE);
        downloadNumText.setVisibility(View.VISIBLE);
        appVersionText.setVisibility(View.VISIBLE);
        imageScroll.setVisibility(View.VISIBLE);
        developText.setVisibility(View.VISIBLE);
        contentLine.setVisibility(View.VISIBLE);
        commentLine.setVisibility(View.VISIBLE);
        commentText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        storeButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks whether to cancel the download of the named app. Yes hands this instance, the progress
     * bar, the app, the file name and the activity to CancelOkListener, and no goes to
     * CancelNoListener.
     */
    private void confirmCancelDownload(final Activity context,
                                       final JZADProgressBar progressBar, final String fileName,
                                       final CommentInfo appinfo, final String appIcon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载任务将被取消");
        builder.setMessage("是否取消下载\"" + appinfo.getName() + "\"?");
        builder.setPositiveButton("是",
                new CancelOkListener(this, progressBar, appinfo, fileName, context));
        builder.setNeutralButton("否",
                new CancelNoListener(this));
        builder.create().show();
    }

    /**
     * The views are rebuilt before the thread starts, so the fields that updateView and bindDetail
     * use are set before any later step needs them.
     */
    private void loadData() {
        initViews();
        StoredDetailThread load = new StoredDetailThread(this);
        load.start();
    }

    /**
     * Replaces any earlier tree with a newly inflated layout and looks up each view by resource
     * name through resourceHelper. Calling it again discards previously bound comments and
     * indicator dots.
     */
    private void initViews() {
        this.removeAllViews();

        detailLayout = (LinearLayout) resourceHelper.inflateLayout(activity,
                "jzad_30_detail");
        this.addView(detailLayout);

        titleButtonLayout = (LinearLayout) resourceHelper.findView(activity,
                "jzad_30_tab_content_title_buttonLayout",
                detailLayout);
        titleButton = (Button) resourceHelper.findView(activity,
                "jzad_30_tab_content_title_button",
                detailLayout);
        moreButtonLayout = (LinearLayout) resourceHelper.findView(activity,
                "jzad_30_tab_content_title_moreButtonLayout",
                detailLayout);
        moreButton = (Button) resourceHelper.findView(activity,
                "jzad_30_tab_content_title_moreButton",
                detailLayout);

        detailBody = (RelativeLayout) resourceHelper.findView(
                activity,
                "jzad_30_detail_body", detailLayout);
        noDataBody = (RelativeLayout) resourceHelper.findView(
                activity,
                "jzad_30_detail_nodata_body", detailLayout);
        noDataText = (TextView) resourceHelper.findView(activity,
                "jzad_30_nodata",
                detailLayout);
        // The no-data body is shown with a loading text until updateView chooses between the
        // detail and no-data bodies.
        noDataBody.setVisibility(View.VISIBLE);
        String noDataContent = resourceHelper.getString(activity,
                "jzad_30_getDetailData");
        noDataText.setText(noDataContent);
        appName = (TextView) resourceHelper.findView(activity,
                "jzad_30_appname",
                detailLayout);
        appIcon = (ImageView) resourceHelper.findView(activity,
                "jzad_30_appicon",
                detailLayout);
        appSize = (TextView) resourceHelper.findView(activity,
                "jzad_30_appsize",
                detailLayout);
        appRating = (RatingBar) resourceHelper.findView(activity,
                "jzad_30_appstar",
                detailLayout);
        appRating.setNumStars(5);
        appRating.setStepSize((float) 0.5);
        appRating.setIsIndicator(true);
        downloadNum = (TextView) resourceHelper.findView(activity,
                "jzad_30_appdownloadnum",
                detailLayout);
        downloadNumText = (TextView) resourceHelper.findView(activity,
                "jzad_30_appdownloadnumText",
                detailLayout);
        appVersion = (TextView) resourceHelper.findView(activity,
                "jzad_30_appversion",
                detailLayout);
        appVersionText = (TextView) resourceHelper.findView(
                activity,
                "jzad_30_appversionText", detailLayout);
        imageScroll = (LinearLayout) resourceHelper.findView(
                activity,
                "jzad_30_imageUrls_SC", detailLayout);
        imageTextLayout = (LinearLayout) resourceHelper.findView(
                activity,
                "jzad_30_imageUrls_text_layout", detailLayout);
        imageText = (TextView) resourceHelper.findView(activity,
                "jzad_30_imageUrls_text",
                detailLayout);
        imageTextButton = (TextView) resourceHelper.findView(
                activity,
                "jzad_30_imageUrls_text_button", detailLayout);

        imageGrid = (GridView) resourceHelper.findView(activity,
                "jzad_30_imageUrls",
                detailLayout);
        developLabel = (TextView) resourceHelper.findView(activity,
                "jzad_30_appdevelop",
                detailLayout);
        developText = (TextView) resourceHelper.findView(activity,
                "jzad_30_appdevelopText",
                detailLayout);
        contentLine = resourceHelper.findView(activity,
                "jzad_30_ContentLine", detailLayout);
        contentText = (TextView) resourceHelper.findView(activity,
                "jzad_30_content",
                detailLayout);
        contentControl = (LinearLayout) resourceHelper.findView(
                activity,
                "jzad_30_content_control", detailLayout);
        contentControlText = (TextView) resourceHelper.findView(
                activity,
                "jzad_30_content_control_text", detailLayout);
        // The description control starts at the expand label and open icon, which agrees with
        // expanded starting true.
        contentControlText.setText("展开");
        contentControlIcon = (ImageView) resourceHelper.findView(
                activity,
                "jzad_30_content_control_img", detailLayout);
        int iconId = resourceHelper.getDrawableId(activity,
                "jzad_30_detail_open");
        contentControlIcon.setBackgroundResource(iconId);

        commentLine = resourceHelper.findView(activity,
                "jzad_30_2_CommentLine", detailLayout);
        commentText = (TextView) resourceHelper.findView(activity,
                "jzad_30_2_CommentText", detailLayout);
        commentBottom = (LinearLayout) resourceHelper.findView(
                activity,
                "jzad_30_2_CommentBottom", detailLayout);

        concernLine = resourceHelper.findView(activity,
                "jzad_30_2_ConcernLine", detailLayout);
        concernLayout = (LinearLayout) resourceHelper.findView(
                activity,
                "jzad_30_2_ConcernLayout", detailLayout);
        concernText = (TextView) resourceHelper.findView(activity,
                "jzad_30_2_ConcernText",
                detailLayout);
        concernGuidePages = (GridView) resourceHelper.findView(
                activity,
                "jzad_30_2_ConcernGuidePages", detailLayout);
        concernIndicators = (ViewGroup) resourceHelper.findView(
                activity,
                "jzad_30_2_ConcernViewGroup", detailLayout);
        // The indicator groups are cleared and hidden here; bindDetail adds the dots and shows them.
        concernIndicators.removeAllViews();
        concernIndicators.setVisibility(View.GONE);

        recomLine = resourceHelper.findView(activity,
                "jzad_30_RecomLine", detailLayout);
        recomText = (TextView) resourceHelper.findView(activity,
                "jzad_30_recomText", detailLayout);
        recomGuidePages = (GridView) resourceHelper.findView(
                activity,
                "jzad_30_tab_content_recom_GuidePages", detailLayout);
        recomIndicators = (ViewGroup) resourceHelper.findView(
                activity,
                "jzad_30_tab_content_recom_ViewGroup", detailLayout);
        recomIndicators.removeAllViews();
        recomIndicators.setVisibility(View.GONE);

        shareButtonLayout = (LinearLayout) resourceHelper
                .findView(activity,
                        "jzad_30_shareButton_layout",
                        detailLayout);
        shareButton = (Button) resourceHelper.findView(activity,
                "jzad_30_shareButton",
                detailLayout);
        cancelButtonLayout = (LinearLayout) resourceHelper
                .findView(activity,
                        "jzad_30_cancelButton_layout",
                        detailLayout);
        cancelButton = (Button) resourceHelper.findView(activity,
                "jzad_30_cancelButton",
                detailLayout);
        storeButtonLayout = (LinearLayout) resourceHelper
                .findView(activity,
                        "jzad_30_2_StoreButtonLayout",
                        detailLayout);
        storeButton = (Button) resourceHelper.findView(activity,
                "jzad_30_2_StoreButton",
                detailLayout);
        progressBar = (JZADProgressBar) resourceHelper.findView(activity,
                "jzad_30_mBar",
                detailLayout);
        // The progress bar shows its label and image but neither percent form.
        this.progressBar.setShowlabel(true);
        this.progressBar.setShowPercent(false);
        this.progressBar.setShowPercentSize(false);
        this.progressBar.setShowImg(true);

        // Everything that depends on loaded data starts hidden. bindDetail shows these again as
        // the data allows.
        appIcon.setVisibility(View.GONE);
        appRating.setVisibility(View.GONE);
        downloadNumText.setVisibility(View.GONE);
        appVersionText.setVisibility(View.GONE);
        imageScroll.setVisibility(View.GONE);
        imageGrid.setVisibility(View.GONE);
        developText.setVisibility(View.GONE);
        contentLine.setVisibility(View.GONE);
        contentControl.setVisibility(View.GONE);
        commentLine.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
        concernLine.setVisibility(View.GONE);
        concernLayout.setVisibility(View.GONE);
        concernText.setVisibility(View.GONE);
        recomLine.setVisibility(View.GONE);
        recomText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        shareButtonLayout.setVisibility(View.GONE);
        cancelButtonLayout.setVisibility(View.GONE);
        storeButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the app on the application singleton, then opens the submitter in comment mode.
     * openReComment differs only in passing reComment.
     */
    private void openComment(Activity context, CommentInfo info) {
        CApplication.getInstance().setPrimaryInfo(info);
        CommentSubmitter submitter = new CommentSubmitter();
        submitter.open(context, "comment");
    }

    private void openReComment(Activity context, CommentInfo info) {
        CApplication.getInstance().setPrimaryInfo(info);
        CommentSubmitter submitter = new CommentSubmitter();
        submitter.open(context, "reComment");
    }

    /**
     * Builds a share session id from the current time plus a unique suffix. If that throws, the id
     * stays empty but sharing still goes on. The id, state 0 and the app id are stored on the
     * application as a SessionInfo.
     */
    private void shareApp(Activity context, CommentInfo info) {
        String sid = "";
        try {
            String dateStr = DateUtils.currentTime();
            sid = dateStr + resourceHelper.getUniqueSuffix();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setSessionId(sid);
        sessionInfo.setState("0");
        sessionInfo.setAppIds(info.getAppId());
        CApplication.getInstance().setSessionInfo(sessionInfo);

        String url = info.getShareInfo();
        String sharePage = "";
        String shareTitle = "";
        String shareUrl = "";
        if (StringUtils.isNotEmpty(url)) {
            // share text template, app name and link, separated by "§"
            String[] params = url.split("§");
            // With exactly three parts, the template, name and link are used. Otherwise the whole
            // value plus &sid becomes the template and the name and link stay empty, so $adlink$
            // turns into just &sid= and the id.
            if (params.length == 3) {
                sharePage = params[0];
                shareTitle = params[1];
                shareUrl = params[2];
            } else {
                sharePage = url + "&sid=" + sid;
            }
        }
        // The name and link are put in as they are, "$" and "\" included.
        String shareText = sharePage.replace("$adname$", shareTitle)
                .replace("$adlink$", shareUrl + "&sid=" + sid);
        // The text is sent as plain text through the system chooser, started for a result with
        // request code 0.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivityForResult(
                Intent.createChooser(intent, "请选择您要分享的方式"), 0);
    }

    /**
     * Only posts 66; the handler decides what a refresh does.
     */
    private void requestRefresh() {
        Message msg = new Message();
        msg.what = 66;
        this.handler.sendMessage(msg);
    }

    /**
     * Confirms adding the app to favorites. Yes hands this instance, the app and the activity to
     * FavoriteOkListener, and no goes to FavoriteCancelListener.
     */
    private void showFavoriteDialog(final Activity context, final CommentInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("应用将被收藏");
        builder.setMessage("是否收藏\"" + info.getName() + "\"");
        builder.setPositiveButton("是",
                new FavoriteOkListener(this, info, context));
        builder.setNeutralButton("否",
                new FavoriteCancelListener(this));
        builder.create().show();
    }

}
