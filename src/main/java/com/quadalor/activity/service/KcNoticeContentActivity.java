/*
 * Displays one notice passed in through intent extras, with an optional action button whose label
 * also comes from the intent. The screen times its own lifetime. onCreate reports the start time
 * in seconds and onDestroy reports the elapsed milliseconds, both through StatsReporter. onDestroy
 * therefore depends on startTime having been set in onCreate.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.StatsReporter;

public class KcNoticeContentActivity extends KcBaseActivity {
	private TextView infoView;
	private Button backButton;
	private Button secondButton;
	private String messageBody;
	String messageLink;
	private String buttonText;
	String messageLinkType;
	private View.OnClickListener clickListener = new BackClickListener(this);
	/**
	 * A boxed Long set at the very start of onCreate. onDestroy unboxes it to compute how long the
	 * screen was open.
	 */
	private Long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		StatsReporter.report(1111, startTime / 1000);
    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_favourate);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.message_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		
		Intent intent = getIntent();
		messageBody = KcCoreService.rtNoNullString(intent.getStringExtra("messagebody"));
		messageLink = KcCoreService.rtNoNullString(intent.getStringExtra("messagelink"));
		buttonText = KcCoreService.rtNoNullString(intent.getStringExtra("messagebuttontext"));
		messageLinkType = KcCoreService.rtNoNullString(intent.getStringExtra("messagelinktype"));
		
		
		infoView = (TextView) findViewById(R.id.favourableInfoView);
		// An empty body shows a placeholder text instead of a blank view.
		if("".equals(messageBody)){
			infoView.setText(getResources().getString(R.string.message_noticesnull));
		}else {
			infoView.setText(messageBody);
		}
		
		backButton = (Button) findViewById(R.id.back1);
		secondButton = (Button) findViewById(R.id.zfsm);
		
		// The second button of the shared layout is never used on this screen.
		secondButton.setVisibility(View.GONE);
		
		// Without a label the button is hidden, though it still receives the listener below.
		if(buttonText != null && buttonText.length() > 0){
			backButton.setText(buttonText);
		}else{
			backButton.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(clickListener);
	}
	
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	
    	StatsReporter.report(2112, System.currentTimeMillis() - startTime);
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
