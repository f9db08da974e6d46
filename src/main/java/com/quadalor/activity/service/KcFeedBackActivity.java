/*
 * Collects feedback text from the user and reports whether the submission succeeded. onCreate
 * attaches FeedbackTextWatcher to the content box and FeedbackButtonListener to the submit button,
 * and starts the remaining-count hint at 200. The server's answer arrives in handleKcBroadcast as
 * JSON in the "msg" extra. isValidContact is a static check for the contact field.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

/**
 * 意见反馈界面
 */
public class KcFeedBackActivity extends KcBaseActivity {
    /**
     * 内容输入框
     */
	EditText contentEditText;
    /**
     * 提交
     */
	private Button feedbackButton;
	/**
	 *QQ
	 */
	EditText qqEditText;
	/**
	 * 输入字数提示
	 */
	TextView inputHintView;

	/**
	 * 联系方式是否为5到12位数字或邮箱地址（忽略空格）
	 */
	static boolean isValidContact(String s) {
		String contact = s.replaceAll(" ", "");
		return contact.matches("[0-9]{5,12}") || contact.matches("[\\w]+@[\\w]+\\.[\\w]+");
	}

    @Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
        // The progress dialog closes before parsing, so it closes whatever the reply holds.
        this.dismissProgressDialog();
        String data = intent.getStringExtra("msg");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String resultCode = jsonObject.getString("result");
            // Only success clears the typed feedback; on any failure the text stays in the box.
            if (resultCode.equals("0")) {
                contentEditText.setText(null);
                mToast.show("提交成功！！", Toast.LENGTH_SHORT);
            } else {
            	// For "-99" with no network the method returns with no toast. With a network it
            	// goes on to show the server's reason like any other failure code.
            	if(resultCode.equals("-99")) {
            		dismissProgressDialog();
            		if(!NetworkUtil.isNetworkAvailable(mContext)) {
            			return;
            		}
            	}
                mToast.show(jsonObject.getString("reason"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mToast.show("提交失败，请稍后再试！！", Toast.LENGTH_SHORT);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.kc_feedback);
        initTitleNavBar();
        mTitleTextView.setText(R.string.feedback_title);
        showLeftNavaBtn(R.drawable.title_back_jt);
        /** QQEditText */  
        qqEditText = (EditText) findViewById(R.id.yx_qq_et);
        /** 输入提示 view */
       	inputHintView = (TextView) findViewById(R.id.input_hint_tv);
        /** contentEditText */  
        contentEditText = (EditText) findViewById(R.id.content_et);
        /** feedbackButton */  
        feedbackButton = (Button) findViewById(R.id.feedback_btn);
        /** 输入框文本监听 */
        contentEditText.addTextChangedListener(new FeedbackTextWatcher(this));
        /** 提交按钮监听 */
        feedbackButton.setOnClickListener(new FeedbackButtonListener(this));
        /** 剩余字数提示 */
        inputHintView.setText(Html.fromHtml("还剩<font color='#FF8237'>200</font>字"));
		/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
    }  
}
