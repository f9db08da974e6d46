/*
 * Shows a guide explaining how to make this app the phone's default dialler, and lets the user
 * clear that choice again. onCreate fills the three step labels with HTML-coloured prefixes. It
 * builds the title and prompt texts by joining string resources around the literal "KC", and
 * passes the setting button to DefCallSettingClickListener. Clearing the default happens only when
 * the base handler delivers a message whose what is 10.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;

/**
 * 设置为默认拨号的提示页面
 */
public class KcDefCallActivity extends KcBaseActivity {
    
    private Context context = this;
    private final char lineSeparator = '\n';
    private TextView firstStepView;
    private TextView secondStepView;
    private TextView thirdStepView;
    private Button settingButton;
    private TextView promptInfoView;
    private TextView operatePromptView;
    
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Every message reaches the superclass first; only what == 10 adds work here, and any
        // other value is left to the base class alone.
        switch (msg.what) {
        case 10:
            updateDefCallDialStatus();
            break;
        }
    }
    
    /**
     * 去掉默认拨号设置
     */
    private void updateDefCallDialStatus() {
        //去掉默认设置
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        // The toast follows the clear call with no result check, because the platform call returns
        // nothing. The clear removes every preferred-activity default held by this package, not
        // only the dialler one.
        mToast.show(getString(R.string.def_call_clean_suc_str), Toast.LENGTH_SHORT);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_def_call);
        /** 拨号设置页面第一步,第二步 third 步骤说明*/
        firstStepView = (TextView) findViewById(R.id.first_tep);
        secondStepView = (TextView) findViewById(R.id.second_tep);
        thirdStepView = (TextView) findViewById(R.id.third_tep);
        firstStepView.setText(Html.fromHtml("<font color='#49997c'>第1步：</font>打开手机自带的拨号盘，输入手机号码并拨号，此时会弹出提示框"));
        secondStepView.setText(Html.fromHtml("<font color='#49997c'>第2步：</font>勾选提示框下方的“默认使用此方式打开”"));
        thirdStepView.setText(Html.fromHtml("<font color='#49997c'>第3步：</font> "+getResources().getString(R.string.def_call_info_third)));
        
        //初始化顶部导航栏
        this.initTitleNavBar();
        // The title is the cancel string, then "KC", then the small-title string, joined with no
        // separators, so any spacing has to live in the resources themselves.
        mTitleTextView.setText(new StringBuilder(getResources().getString(R.string.cancel)).append("KC").append(
        		getResources().getString(R.string.def_call_small_title)).toString());
        this.showLeftNavaBtn(R.drawable.title_back_jt);
        /** 提示信息 */
        promptInfoView = (TextView) findViewById(R.id.def_call_prompt_info);
        // Built the same way: the head resource, "KC", then the tail resource.
        promptInfoView.setText(new StringBuilder(getResources().getString(R.string.def_call_prompt_info_head)).append("KC").append(
        		getResources().getString(R.string.def_call_prompt_info_tail)).toString());
        /** 进入系统默认设置操作提示 */
        operatePromptView = (TextView) findViewById(R.id.def_call_operate_prompt);
        // Uses the cancel string as its prefix, exactly like the title.
        operatePromptView.setText(new StringBuilder(getResources().getString(R.string.cancel)).append("KC").append(
        		getResources().getString(R.string.def_call_operate_prompt)).toString());
        /** 进入系统默认设置 */
        settingButton = (Button) findViewById(R.id.def_call_setting);
        // The listener gets this activity as its context; what the button opens is decided inside
        // that listener.
        settingButton.setOnClickListener(new DefCallSettingClickListener(this));
		/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
    }
}
