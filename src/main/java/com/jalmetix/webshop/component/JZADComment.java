/*
 * Shows an ad's comments as a list with a count line and an average star rating, filled first from
 * the local CommentStore and then page by page from a CommentService. Each loading method does its
 * work and reports the outcome as a Message code to a CommentHandler: 22/-22 for the local read,
 * 11/-11 for the first service page and 33/-33 for later pages. Helper classes in
 * com.jalmetix.v200 reach the private state and methods through the static accessors at the end.
 * setupViews builds the header, list and load-more footer and renders firstPage, while
 * handleResult adds each nextPage. pageIndex, loadedCount and pageLimit together decide whether
 * the footer stays.
 */
package com.jalmetix.webshop.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.CApplication;
import com.jalmetix.v200.CommentAdapter;
import com.jalmetix.v200.CommentButtonClickListener;
import com.jalmetix.v200.CommentConfig;
import com.jalmetix.v200.CommentDb;
import com.jalmetix.v200.CommentHandler;
import com.jalmetix.v200.CommentInfo;
import com.jalmetix.v200.CommentListButtonClickListener;
import com.jalmetix.v200.CommentResult;
import com.jalmetix.v200.CommentScrollListener;
import com.jalmetix.v200.CommentService;
import com.jalmetix.v200.CommentServiceFactory;
import com.jalmetix.v200.CommentStore;
import com.jalmetix.v200.CommentSubmitter;
import com.jalmetix.v200.LoadFirstPageTask;
import com.jalmetix.v200.LoadMoreClickListener;
import com.jalmetix.v200.FirstPageFetchThread;
import com.jalmetix.v200.ResourceHelper;
import com.jalmetix.v200.RetryClickListener;
import com.jalmetix.v200.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JZADComment extends LinearLayout{

    private Activity 		activity;
    private CommentInfo   	commentInfo;
    private CommentStore 	commentStore;
    private CommentDb 		db = new CommentDb(); 
    private ResourceHelper 	resHelper = new ResourceHelper();
    private CommentResult 	firstPage, nextPage;
	/**
	 * Upper bound on rows to page in. A service first page with a non-empty total replaces it, and
	 * the footer is dropped once loadedCount reaches it.
	 */
	private int    pageLimit = 1000;
	/**
	 * pageIndex is the last page requested from the service. loadedCount counts only rows received
	 * from the service, not rows read from the local store.
	 */
	private int    pageIndex = 1, loadedCount = 0;
	/**
	 * Written and read only through the static accessors. loadState starts at 0, so setupViews
	 * renders firstPage only after it is set to 1 or on a "service" refresh.
	 */
	private int    loadMoreState = 0, loadState = 0;
    private ProgressDialog  progressDialog = null; 
    
    private ListView 		listView;
    private CommentAdapter 	adapter;
    private TextView   		countText;
    private Button     		commentButton;
    private RatingBar  		ratingBar;
    private LinearLayout 	ratingLayout;

	private LinearLayout 	footer, header;	
	private ProgressBar  	loadMoreBar;
	private Button 			loadMoreButton;

    /* Handler for waiting ui update */
    private Handler handler = new CommentHandler(this);
    
    public JZADComment(Context context) {
        super(context);
    }
 
    public JZADComment(Context context, AttributeSet set) {
        super(context, set);
    }
	
    /**
     * Needs an Activity and a primary CommentInfo in CApplication. The other two constructors
     * leave activity and commentInfo null, so the loading methods can't run for views built that
     * way.
     */
    public JZADComment(Activity act) {
    	super(act);
    	activity = act;
		commentStore = new CommentStore(activity);
		commentInfo = CApplication.getInstance().getPrimaryInfo();
		// Builds the views showing the loading text before any data is read. loadState is still 0
		// here, so nothing from firstPage is rendered.
		setupViews("start");

		// Both branches read the local store at once. Only an ad id not yet in
		// CommentConfig.loadedKeys also gets a LoadFirstPageTask posted 200 ms later, and the id
		// is recorded below so later instances for the same ad skip that task.
		if( CommentConfig.loadedKeys != null && CommentConfig.loadedKeys.containsKey(commentInfo.getAdId()) ){
			loadFirstPage();
		}else{
			loadFirstPage();
			handler.postDelayed(new LoadFirstPageTask(this), 200);
		}
		CommentConfig.loadedKeys.put(commentInfo.getAdId(), 1);
    }

	private void launchReComment(){
		CommentSubmitter submitter = new CommentSubmitter();
		submitter.launch(activity, "reComment");
	} 

    
    private void startFetchThread(){
    	FirstPageFetchThread thread = new FirstPageFetchThread(this);
    	thread.start();
    } 
    
    /**
     * Fetches page pageIndex into firstPage. If the service throws, the exception is printed and
     * -11 is sent.
     */
    private void fetchFirstPage() {
    	Message   		   message = new Message(); 
    	// A new service is created for each call. The fetch blocks, and its outcome reaches the
    	// views only through the handler message.
    	CommentService     service = new CommentServiceFactory().createService(activity);
    	try {
    		firstPage = service.fetchComments(activity, commentInfo, ""+pageIndex);
    		if(  null == firstPage ){
    			message.what  = -11;
    		}else if(  firstPage.getCode().equals("100") ){
    			message.what  = 11;
    		}else{
    			message.what  = -11;    			
    		}
    		handler.sendMessage( message );
    	} catch (Exception e) {
			e.printStackTrace();
			message.what  = -11;
			handler.sendMessage( message );
		}
    }
    
    private void loadFirstPage() {
    	Message message = new Message(); 
    	// firstPage is replaced with a local result before the store is read, so a failed read
    	// still leaves a non-null firstPage that carries an error code.
    	firstPage = new CommentResult();
    	firstPage.setCode("100");
    	firstPage.setMessage("成功");
    	
    	try {
    		List<CommentInfo> infos = new ArrayList<CommentInfo>();
    		infos = commentStore.load(commentInfo.getAdId());
    		if( null != infos && infos.size() >0 ){
    			firstPage.setComments( infos );
    			// Total and average come from the first stored row only.
    			firstPage.setTotal(infos.get(0).getCount());
    			firstPage.setAverage(infos.get(0).getAverage());
    		}else{
    	    	// An empty or null list gives code 101003 and a thrown read gives 101001. Only
    	    	// "100" maps to 22; every other code maps to -22.
    	    	firstPage.setCode( "101003" );
    	    	firstPage.setMessage( "无评论列表数据记录" );    			
    		}
		} catch (Exception e) {
			firstPage.setCode( "101001" );
			firstPage.setMessage( "广告评论数据-读取失败" );
		}
	    
		if( firstPage.getCode().equals("100") )
			message.what  = 22;
		else
			message.what  = -22;    

		handler.sendMessage( message );
    }    
    
    private void loadMorePage() {
		// Advanced before the fetch and stepped back on a null or non-"100" result or a throw, so
		// a retry asks for the same page.
		pageIndex ++;
    	Message message = new Message(); 
    	CommentService     service = new CommentServiceFactory().createService(activity);
    	
    	try {
    		// The page number is sent as a decimal string, so page 3 goes as "3".
    		nextPage = service.fetchComments(activity, commentInfo, ""+pageIndex);
    		if(  null == nextPage ){
    			message.what  = -33;
    			pageIndex --;
    		}else if(  nextPage.getCode().equals("100") ){
    			message.what  = 33;
    		}else{
    			message.what  = -33; 
    			pageIndex --;
    		}
    		handler.sendMessage( message );
    	} catch (Exception e) {
			e.printStackTrace();
			message.what  = -33;
			pageIndex --;
			handler.sendMessage( message );
		}
    }    
    
    private void handleResult( String resultKey) {
    	// Expects nextPage to hold the page just fetched, because the "succ" branch reads it
    	// without a null check.
    	if( resultKey.equals("succ") ){
			String zhName = resHelper.getString(activity, "jzad_30_nextData");
    		loadMoreButton.setText( zhName );
    		loadMoreBar.setVisibility(View.GONE);
    		
    		// Rows are counted before the footer is checked. For example, pageLimit 25 and
    		// loadedCount 20 plus 10 new rows gives 30, so the footer is removed.
    		loadedCount += null == nextPage.getComments() ? 0 : nextPage.getComments().size();
    		if( loadedCount >= pageLimit ){
    			listView.removeFooterView(footer);
    		}
    		if( null != nextPage.getComments() && nextPage.getComments().size()>0 ){
    			// On page 1 the total becomes pageLimit, the stored rows are replaced and the list
    			// is emptied before the new rows are added. Later pages are appended to both the
    			// store and the list.
    			if( pageIndex == 1 ){
        			if( StringUtils.isNotEmpty(nextPage.getTotal()) )
        				pageLimit = Integer.parseInt(nextPage.getTotal());
    				commentStore.save(commentInfo.getAdId(), nextPage.getComments());
        			adapter.clear();
        			adapter.notifyDataSetChanged();
    			}else{
    				commentStore.append(nextPage.getComments());
    			}
    			adapter.addItems(nextPage.getComments());
    		}else{
    			// An empty page ends paging by removing the footer.
    			listView.removeFooterView(footer);
    		}
    	} else if( resultKey.equals("fail") ) {
        	String errMsg =  resHelper.getErrorText(activity);
        	// The network check comes before any look at nextPage's code, and it turns the whole
        	// footer into a retry target.
        	if( errMsg.equals("_NO_NETWORK") ){
    			String zhName = resHelper.getString(activity, "jzad_30_nextTabNoNetworkTwo");
        		loadMoreButton.setText( zhName );
        		loadMoreBar.setVisibility(View.GONE);
        		footer.setOnClickListener(new RetryClickListener(this));
        	} else if( null != nextPage && !nextPage.getCode().equals("101001") &&
        			   !nextPage.getCode().equals("201001") ){
        		// Reached for codes other than 101001 and 201001; an unanswered request takes the
        		// service text below. It refreshes and returns here, skipping the shared refresh.
        		String zhName = resHelper.getString(activity, "jzad_30_nextNodata");
        		loadMoreButton.setText( zhName );
           		loadMoreBar.setVisibility(View.GONE);
           		adapter.notifyDataSetChanged();
           		return ;
        	} else {
        		String zhName = resHelper.getString(activity, "jzad_30_2_ServiceNoDataTwo");
        		loadMoreButton.setText( zhName );
           		loadMoreBar.setVisibility(View.GONE);
        	}
        }
    	// This refresh runs for "succ" and for the first and last failure branches. For any other
    	// resultKey, this line is the only one that runs.
    	adapter.notifyDataSetChanged();
    }
  
    private void setupEmptyView(){
    	// Replaces all child views. Unlike setupViews, it builds no footer and wires the button to
    	// CommentButtonClickListener, so the footer fields keep whatever setupViews last assigned.
    	this.removeAllViews();
    	header = (LinearLayout) resHelper.getLayout(activity, "jzad_30_comment");
    	this.addView(header);

    	commentButton = (Button)resHelper.findView(activity, "jzad_30_comment_button", header);
		commentButton.setOnClickListener(new CommentButtonClickListener(this));
		countText = (TextView) resHelper.findView(activity, "jzad_30_comment_datasize", header);
		countText.setGravity(Gravity.CENTER);
		String zhCommentNoData = resHelper.getString(activity, "jzad_30_commentNoData");
		countText.setText(zhCommentNoData);

    	ratingLayout = (LinearLayout)resHelper.findView(activity, "jzad_30_comment_averstar_layout", header);
        ratingLayout.setVisibility(View.GONE);
    	ratingBar = (RatingBar)resHelper.findView(activity, "jzad_30_comment_averstar", header);
        // A five-star indicator in half-star steps that the user can't change.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize((float) 0.5);
        ratingBar.setIsIndicator(true);

		
		listView = (ListView) resHelper.findView(activity, "jzad_30_comment_list", header);
        OnScrollListener onscroll = new CommentScrollListener(this);
        listView.setOnScrollListener(onscroll);
        
		List<CommentInfo>   comments; 
		comments = new ArrayList<CommentInfo>();

		// Starts from an empty list; rows added later go through adapter.addItems.
		adapter = new CommentAdapter(activity, comments, listView);
		listView.setAdapter(adapter);
    }
    
    private void setupViews(String resultKey) {
    	// "db" and "start" rebuild the header, list and footer. The footer is built here but
    	// attached only in the render step below.
    	if( resultKey.equals("db") || resultKey.equals("start") ){
	    	this.removeAllViews();
	    	header = (LinearLayout) resHelper.getLayout(activity, "jzad_30_comment");
	    	this.addView(header);

	    	commentButton = (Button)resHelper.findView(activity, "jzad_30_comment_button", header);
			commentButton.setOnClickListener(new CommentListButtonClickListener(this));
			countText = (TextView) resHelper.findView(activity, "jzad_30_comment_datasize", header);
			countText.setGravity(Gravity.CENTER);
			String zhLoadData = resHelper.getString(activity, "jzad_30_loadData");
			countText.setText(zhLoadData);

	    	ratingLayout = (LinearLayout)resHelper.findView(activity, "jzad_30_comment_averstar_layout", header);
	        ratingLayout.setVisibility(View.GONE);
	    	ratingBar = (RatingBar)resHelper.findView(activity, "jzad_30_comment_averstar", header);
	        ratingBar.setNumStars(5);
	        ratingBar.setStepSize((float) 0.5);
	        ratingBar.setIsIndicator(true);

			listView = (ListView) resHelper.findView(activity, "jzad_30_comment_list", header);
	        OnScrollListener onscroll = new CommentScrollListener(this);
	        listView.setOnScrollListener(onscroll);

        	footer = (LinearLayout) resHelper.getLayout(activity, "jzad_30_loadmore_button_layout");
			loadMoreBar = (ProgressBar) resHelper.findView(activity, "jzad_30_loadmore_button_bar", footer);
			loadMoreButton = (Button)resHelper.findView(activity, "jzad_30_loadmore_button", footer);
			String zhName = resHelper.getString(activity, "jzad_30_nextData");
			loadMoreButton.setText(zhName);
			loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
    	}
		// Rendering needs a non-null firstPage. A "service" refresh also counts the first page
		// into pageLimit, the store and loadedCount before rendering.
		if( loadState == 1 || resultKey.equals("service") ){
			if( resultKey.equals("service") ){
				// An empty total leaves pageLimit at its current value.
				if( StringUtils.isNotEmpty(firstPage.getTotal()) )
					pageLimit = Integer.parseInt(firstPage.getTotal());
				if( null != firstPage.getComments() ){
    				commentStore.save(commentInfo.getAdId(), firstPage.getComments());
					loadedCount += firstPage.getComments().size();
				}
			}
       	    
        	if( null != firstPage.getComments() && firstPage.getComments().size()>0 ){            		
        		countText.setText("总共有"+ firstPage.getTotal()+"人参加了评分");
        		countText.setGravity(Gravity.LEFT);
        		ratingLayout.setVisibility(View.VISIBLE);
        		// The average string goes through resHelper.toRating before it reaches the
        		// half-step bar.
        		float average = resHelper.toRating( firstPage.getAverage() );
        		ratingBar.setRating(average);
        		
        		String strCount = firstPage.getTotal();
        		int total = StringUtils.isNotEmpty(strCount) ? Integer.parseInt(strCount) : 0;            		
        		// The footer is offered only when fewer rows are shown than the total. For
        		// example, total "45" with 20 rows and loadedCount 20 below pageLimit 45 attaches
        		// it. Removing it first keeps it from being attached twice.
        		if( null == firstPage.getComments() || firstPage.getComments().size() < total ){
        			listView.removeFooterView(footer);  
        			if( loadedCount < pageLimit )
        				listView.addFooterView(footer);
        		}

				List<CommentInfo>   comments = new ArrayList<CommentInfo>();
				comments = firstPage.getComments();
				// A new adapter is built over firstPage's list, and rows held by the previous
				// adapter are dropped.
				adapter = new CommentAdapter(activity, comments, listView);
				listView.setAdapter(adapter);
        	}
		}
    }  

    public CommentAdapter getAdapter() {
    	return adapter;
    }

    public TextView getCountText() {
    	return countText;
    }

    public RatingBar getRatingBar() {
    	return ratingBar;
    }

    public ListView getListView() {
    	return listView;
    }

    public LinearLayout getRatingLayout() {
    	return ratingLayout;
    }

    /* Accessors used by the helper classes in com.jalmetix.v200 */
    public static int setLoadState(JZADComment comment, int state) {
    	// Returns the value passed, so a caller can assign and test in one expression.
    	// setPageIndex and setLoadMoreState do the same.
    	comment.loadState = state;
    	return state;
    }

    public static ProgressDialog getProgressDialog(JZADComment comment) {
    	return comment.progressDialog;
    }

    public static void setupViews(JZADComment comment, String resultKey) {
    	comment.setupViews(resultKey);
    }

    public static int setPageIndex(JZADComment comment, int index) {
    	comment.pageIndex = index;
    	return index;
    }

    public static Handler getHandler(JZADComment comment) {
    	return comment.handler;
    }

    public static void handleResult(JZADComment comment, String resultKey) {
    	comment.handleResult(resultKey);
    }

    public static int setLoadMoreState(JZADComment comment, int state) {
    	comment.loadMoreState = state;
    	return state;
    }

    public static void setupEmptyView(JZADComment comment) {
    	comment.setupEmptyView();
    }

    public static int getLoadState(JZADComment comment) {
    	return comment.loadState;
    }

    public static void fetchFirstPage(JZADComment comment) {
    	// Runs the blocking service call on the caller's thread, and the result arrives later as a
    	// handler message.
    	comment.fetchFirstPage();
    }

    public static void launchReComment(JZADComment comment) {
    	comment.launchReComment();
    }

    public static Activity getActivity(JZADComment comment) {
    	return comment.activity;
    }

    public static CommentDb getDb(JZADComment comment) {
    	return comment.db;
    }

    public static ResourceHelper getResHelper(JZADComment comment) {
    	return comment.resHelper;
    }

    public static Button getLoadMoreButton(JZADComment comment) {
    	return comment.loadMoreButton;
    }

    public static ProgressBar getLoadMoreBar(JZADComment comment) {
    	return comment.loadMoreBar;
    }

    public static void startFetchThread(JZADComment comment) {
    	comment.startFetchThread();
    }

    public static void loadMorePage(JZADComment comment) {
    	// Also blocks on the service and moves pageIndex as described in loadMorePage.
    	comment.loadMorePage();
    }

    public static CommentAdapter getAdapter(JZADComment comment) {
    	return comment.adapter;
    }

    public static int getLoadMoreState(JZADComment comment) {
    	return comment.loadMoreState;
    }
}
