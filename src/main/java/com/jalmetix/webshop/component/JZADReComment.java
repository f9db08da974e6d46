/*
 * Shows a form for rating and commenting on the primary ad, and works on a copy of its
 * CommentInfo. submitComment checks the inputs, fills the copy and starts a SubmitThread, and
 * sendRequest posts the service outcome to a ReCommentHandler as 11 or -11. saveLocal stores the
 * comment with a recomputed count and average, publishes it as the application's secondary info
 * and closes the activity. onSubmitFail and cancelComment clear that slot and close the activity
 * too.
 */
package com.jalmetix.webshop.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetix.common.CApplication;
import com.jalmetix.v200.CancelClickListener;
import com.jalmetix.v200.CommentInfo;
import com.jalmetix.v200.CommentResult;
import com.jalmetix.v200.CommentService;
import com.jalmetix.v200.CommentServiceFactory;
import com.jalmetix.v200.CommentDb;
import com.jalmetix.v200.CommentStore;
import com.jalmetix.v200.DateUtils;
import com.jalmetix.v200.ReCommentHandler;
import com.jalmetix.v200.ResourceHelper;
import com.jalmetix.v200.StringUtils;
import com.jalmetix.v200.SubmitClickListener;
import com.jalmetix.v200.SubmitThread;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class JZADReComment extends LinearLayout{

	private Activity 		activity;
	private CommentInfo		commentInfo;
	private CommentStore	commentStore;
	/**
	 * Used both to URL-encode content in submitComment and to decode it in saveLocal, so the two
	 * stay in step.
	 */
	private String 		    charset = "UTF-8";     
	
	private ResourceHelper  resHelper = new ResourceHelper();
	private ProgressDialog  progressDialog = null; 
	private CommentResult   submitResult;    
	private CommentDb 		dbHelper = new CommentDb(); 
	
    private LinearLayout 	rootLayout;	
	private RatingBar  		ratingBar;
	private EditText       	contentInput;
	private TextView   		failText;
	private Button     		submitButton, cancelButton;
   
    /* Handler for waiting ui update */
    private Handler 		handler = new ReCommentHandler(this);
    
    public JZADReComment(Context context) {
        super(context);
    }
 
    public JZADReComment(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Requires a primary CommentInfo in CApplication. The two view constructors leave activity and
     * commentInfo null.
     */
    public JZADReComment(Activity activity) {
    	super(activity);
    	this.activity = activity;
    	commentStore = new CommentStore(activity);
		// A copy: the comment fields must not overwrite the app shown by the detail screen.
		commentInfo = CApplication.getInstance().getPrimaryInfo().copy();
    	
    	this.removeAllViews();
		rootLayout = (LinearLayout) resHelper.getLayout(activity, "jzad_30_recomment");
		this.addView(rootLayout);
    	ratingBar = (RatingBar)resHelper.findView(activity, "jzad_30_recomment_star", rootLayout);
        ratingBar.setNumStars(5);
        // Half-star steps, so getRating yields values such as 3.5, which submitComment scales by
        // ten.
        ratingBar.setStepSize((float) 0.5);
    	contentInput = (EditText)resHelper.findView(activity, "jzad_30_recomment_content", rootLayout);
        submitButton = (Button)resHelper.findView(activity, "jzad_30_recomment_submit", rootLayout);
        cancelButton = (Button)resHelper.findView(activity, "jzad_30_recomment_cancel", rootLayout);
        failText = (TextView)resHelper.findView(activity, "jzad_30_recomment_fail_text", rootLayout);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }
 
    private void submitComment() {
	    	// All three checks run and each one overwrites failText, so the last failure's message
	    	// is shown. A zero rating with empty content shows the content message.
	    	boolean validated=true;
	    	float rating = ratingBar.getRating();
	    	String content = String.valueOf(contentInput.getText());

	    	if( rating == 0 ){
				failText.setVisibility(View.VISIBLE);
				String zhName = resHelper.getString(activity, "jzad_30_commentSubmitFailScore");
				failText.setText(zhName);
				validated = false;
	    	}
	    	
	    	if( StringUtils.isNotEmpty(content) == false ){
				failText.setVisibility(View.VISIBLE);					
				String zhName = resHelper.getString(activity, "jzad_30_commentSubmitFailContent");
				failText.setText(zhName);
				validated = false;
	    	}

	    	// Runs only for non-empty content, so it doesn't repeat the empty-content message, and
	    	// it limits the length to 1 to 50.
	    	if( StringUtils.isNotEmpty(content) && 
	    		StringUtils.isLengthBetween(content, 1, 50) == false ){
				failText.setVisibility(View.VISIBLE);					
				String zhName = resHelper.getString(activity, "jzad_30_recomment_contentHint");
				failText.setText(zhName);
				validated = false;
	    	}

	    	if( validated == true ){
	    		failText.setVisibility(View.GONE);	
				try {
					// The rating is sent times ten as a float string, so 3.5 stars becomes "35.0".
					commentInfo.setRating(""+(rating*10));
					if( StringUtils.isNotEmpty(content) ){
						// Content is URL-encoded before sending, and saveLocal decodes it back.
						String encodeContent = URLEncoder.encode(content, charset);
						commentInfo.setContent(encodeContent);
					}
					commentInfo.setName("我");
					commentInfo.setDate(DateUtils.formatCurrentDate("yyyy-MM-dd"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	// The thread starts even if a step above threw, because both catches only print
	        	// the error.
	        	SubmitThread thread = new SubmitThread(this);
	        	thread.start(); 
	    	}
    }
    
	private void saveLocal(){
		// Read before the new comment is added; the first row supplies the running count and
		// average.
		List<CommentInfo> dbResult = commentStore.load(commentInfo.getAdId());

		try {
			// Stored and handed on as plain text, as the service's comments are.
			String decodedContent = URLDecoder.decode(commentInfo.getContent(),charset);
			commentInfo.setContent(decodedContent);
			if( null != dbResult && dbResult.size()>0 ){
				float average = 0 ;
				int total = 0;
				float rating = 0 ;
				
				String strAverage = dbResult.get(0).getAverage();
				average = StringUtils.isNotEmpty(strAverage) ? Float.parseFloat(strAverage) : 0;
				String strCount = dbResult.get(0).getCount();
				total = StringUtils.isNotEmpty(strCount) ? Integer.parseInt(strCount) : 0;
				String strRating = commentInfo.getRating();
				rating = StringUtils.isNotEmpty(strRating) ? Float.parseFloat(strRating) : 0;
    			
				// Folds the new rating into the running mean. Total 2, average 30 and rating 35
				// give (60 + 35) / 3 ≈ 31.67, which is rounded up away from zero to 31.7, and the
				// count becomes 3.
				BigDecimal average_new = new BigDecimal( (total*average + rating / 1 ) / (total + 1) );
				average_new = average_new.setScale(1, BigDecimal.ROUND_UP);
				commentInfo.setCount( ""+(total+1) );
				commentInfo.setAverage(""+average_new);			
				// The new count and average are written through update, and then the comment is
				// appended as a row of its own.
				commentStore.update(commentInfo);

				List<CommentInfo> resultItem = new ArrayList<CommentInfo>();
				resultItem.add(commentInfo);
				commentStore.append(resultItem);
			}else{			
				// First comment stored for this ad: the count is 1 and the average equals its own
				// rating.
				commentInfo.setCount("1");
				commentInfo.setAverage(commentInfo.getRating());
				List<CommentInfo> resultItem = new ArrayList<CommentInfo>();
				resultItem.add(commentInfo);
				commentStore.append(resultItem);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after a caught exception, so the screen still closes with commentInfo
		// published.
		CApplication.getInstance().setSecondaryInfo(commentInfo);
		activity.finish();
	}
	
	private void cancelComment() {
    	// Leaves the secondary slot empty, so the screen closes with no new comment handed on.
    	CApplication.getInstance().setSecondaryInfo(null);		
		activity.finish();	
	}

    /**
     * Runs off the UI thread. It posts 11 on code "100" and -11 otherwise, also when the service
     * throws.
     */
    private void sendRequest() {
    	Message   		   message = new Message(); 
    	CommentService     service = new CommentServiceFactory().createService(activity);
    	try {
    		submitResult = service.submitComment(activity, commentInfo);
    		if(  null == submitResult ){
    			message.what  = -11;
    		}else if( submitResult.getCode().equals("100") ){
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
	
    private void onSubmitFail() {
    	// Clears the secondary slot and asks the store to remove this comment before the long
    	// toast and closing the screen.
    	CApplication.getInstance().setSecondaryInfo(null);
    	commentStore.remove(commentInfo);
		String zhMsg = resHelper.getString(activity, "jzad_30_commentSubmitFail");
		Toast.makeText(activity, zhMsg, Toast.LENGTH_LONG).show();
		activity.finish();
	}

    /* Accessors used by the helper classes in com.jalmetix.v200 */
    public static void saveLocal(JZADReComment comment) {
    	comment.saveLocal();
    }

    public static ProgressDialog getProgressDialog(JZADReComment comment) {
    	return comment.progressDialog;
    }

    public static Handler getHandler(JZADReComment comment) {
    	return comment.handler;
    }

    public static void onSubmitFail(JZADReComment comment) {
    	comment.onSubmitFail();
    }

    public static void submitComment(JZADReComment comment) {
    	// Reads the rating and text widgets, so it belongs on the UI thread.
    	comment.submitComment();
    }

    public static void cancelComment(JZADReComment comment) {
    	comment.cancelComment();
    }

    public static void sendRequest(JZADReComment comment) {
    	comment.sendRequest();
    }
    
}
