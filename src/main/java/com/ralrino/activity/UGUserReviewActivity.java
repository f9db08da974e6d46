/*
 * Collects a star rating and review text for one ad, identified by the "adid" extra, and hands
 * submission to a ReviewSubmitThread. onCreate calls readIntent, which must run before initViews
 * because the edit hint comes from reviewcue. RatingChangeListener and ReviewHandler are built
 * with this activity. The static accessors expose the rating, the label update, the send button,
 * the edit box and the ad id to other classes. Closing by the back key or the lay_back area sets
 * result 0.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrino.v30.RatingChangeListener;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.ReviewHandler;
import com.ralrino.v30.ReviewSubmitThread;

public class UGUserReviewActivity extends Activity implements View.OnClickListener
{

	private ResourceHelper uiLoader;
	private LinearLayout reviewLayout;
	private Button sendButton;
	private RatingBar ratingBar;
	private TextView reviewLabel;
	private EditText reviewEdit;

	private String adId;
	private String reviewCue;
	/**
	 * Starts at 5, so the bar opens fully rated and a submission uses 5 unless the user changes
	 * it.
	 */
	private int rating = 5;

	public Handler handler = new ReviewHandler(this);

	void readIntent()
	{
		adId = getIntent().getStringExtra("adid");
		reviewCue = getIntent().getStringExtra("reviewcue");
		uiLoader = ResourceHelper.getInstance();
		initViews();
	}

	void initViews()
	{
		setContentView(uiLoader.getLayoutView(this, "ux_game_userreviews"));
		reviewLayout = (LinearLayout) uiLoader.findViewByName(this, "lay_back",
				getWindow().getDecorView());
		reviewLayout.setOnClickListener(this);
		reviewLayout.setVisibility(View.VISIBLE);
		sendButton = (Button) uiLoader.findViewByName(this, "sendup",
				getWindow().getDecorView());
		ratingBar = (RatingBar) uiLoader.findViewByName(this, "ux_game_userstar",
				getWindow().getDecorView());
		ratingBar.setRating(rating);
		reviewLabel = (TextView) uiLoader.findViewByName(this, "ux_game_review",
				getWindow().getDecorView());
		reviewEdit = (EditText) uiLoader.findViewByName(this, "ux_game_edit",
				getWindow().getDecorView());
		reviewEdit.setHint(reviewCue);

		sendButton.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}

	private void showRatingLabel(int rating)
	{
		// Ratings 0 and 1 share one label. Values outside 0 to 5 leave the label text as it was.
		switch (rating)
		{
		case 0:
			reviewLabel.setText("\u4e0d\u559c\u6b22");
			break;
		case 1:
			reviewLabel.setText("\u4e0d\u559c\u6b22");
			break;
		case 2:
			reviewLabel.setText("\u8fd8\u884c");
			break;
		case 3:
			reviewLabel.setText("\u63a8\u8350");
			break;
		case 4:
			reviewLabel.setText("\u529b\u8350");
			break;
		case 5:
			reviewLabel.setText("\u5fc5\u73a9");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		readIntent();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == reviewLayout.getId())
		{
			setResult(0);
			finish();
		} else if (v.getId() == sendButton.getId())
		{
			// Disabling the button first keeps repeated taps from starting a second submission
			// thread.
			sendButton.setEnabled(false);
			// The float rating is truncated, so 3.5 stars becomes 3. A result of 0 starts no
			// submission.
			rating = (int) ratingBar.getRating();
			if (rating != 0)
			{
				new ReviewSubmitThread(this).start();
			}
		}
	}

	public static int getRating(UGUserReviewActivity activity)
	{
		return activity.rating;
	}

	public static int setRating(UGUserReviewActivity activity, int rating)
	{
		return activity.rating = rating;
	}

	public static void showRatingLabel(UGUserReviewActivity activity, int rating)
	{
		activity.showRatingLabel(rating);
	}

	public static Button getSendButton(UGUserReviewActivity activity)
	{
		return activity.sendButton;
	}

	public static EditText getReviewEdit(UGUserReviewActivity activity)
	{
		return activity.reviewEdit;
	}

	public static String getAdId(UGUserReviewActivity activity)
	{
		return activity.adId;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(0);
			finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
