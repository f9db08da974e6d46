/*
 * Shows a pushed notice, or for a local push forwards its link without showing anything. A local
 * push finishes at once. If KcApplication has no registered activities, the app is launched
 * through AppConfig.LAUNCH_ACTION carrying the link; otherwise AppNavigator opens the link
 * directly. Other intents fill the notice text and button label from extras and hand clicks to
 * NoticeButtonListener.
 */
package com.quadalor.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.util.AppNavigator;

public class KcShowMsg extends Activity{	
	

	private TextView contentView;
	private Button actionButton;
	private String messageBody;
	private String buttonText;
	String messageLink;
	String pushId;
	String linkType;
	Context context=this;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_notice_display);
		Intent intent = this.getIntent();
		boolean isLocalPush=intent.getBooleanExtra("localpush", false);
		if(isLocalPush){
			messageLink = intent.getStringExtra("messagelink");
			if(KcApplication.getInstance().getActivitySize()==0){
				// 应用未运行时先启动应用并带上链接
				Intent shortCutIntent  = new Intent(AppConfig.LAUNCH_ACTION);
				shortCutIntent.putExtra("messagelink", messageLink);
				startActivity(shortCutIntent);
			}else{
				AppNavigator.openLink(messageLink, context);
			}
			finish();
		}else{
			contentView = (TextView) findViewById(R.id.notice_content);
			actionButton = (Button) findViewById(R.id.notice_buttontext);			
			messageBody = intent.getStringExtra("messagebody");
			messageLink = intent.getStringExtra("messagelink");
			linkType = intent.getStringExtra("messagelinktype");
			buttonText = intent.getStringExtra("messagebuttontext");
			pushId = intent.getStringExtra("push_id");		
			
			// Null or empty extras leave the layout's own text and label in place.
			if(messageBody != null && messageBody.length() > 0){
				contentView.setText(messageBody);
			}
			if(buttonText != null && buttonText.length() > 0){
				actionButton.setText(buttonText);
			}
			
			actionButton.setOnClickListener(buttonListener);
		}

	}


	/**
	 * The field initializer runs at construction, before onCreate, so the listener already exists
	 * when it is attached to the button.
	 */
	private OnClickListener buttonListener = new NoticeButtonListener(this);
}
