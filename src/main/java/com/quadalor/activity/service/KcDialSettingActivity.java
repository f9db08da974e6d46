/*
 * Lets the user pick one of three dial modes and stores the choice under the "userDialValue" key
 * as "0", "1" or "2". Each mode has both a row layout and an icon, and a tap on either does the
 * same thing. The handler writes the value, then redraws all three icons through updateSelection.
 * onCreate reads the stored value back to draw the first check mark; when nothing has been saved
 * it shows mode "2" without writing it. Choosing "0" or "2" also logs an analytics event through
 * MobclickAgent, while "1" logs none.
 */
package com.quadalor.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

public class KcDialSettingActivity extends KcBaseActivity implements View.OnClickListener {
    /**
     * 默认拨号
     */
    private LinearLayout defaultTypeLayout = null;
    /**
     * 系统拨号
     */
    private LinearLayout directTypeLayout = null;
    /**
     * 智能拨号
     */
    private LinearLayout intelligenceTypeLayout = null;
    /**
     * 默认-是否选中
     */
    private ImageButton defaultIcon = null;
    /**
     * 系统-是否选中
     */
    private ImageButton directIcon = null;
    /**
     * 智能-是否选中
     */
    private ImageButton intelligenceIcon = null;

    // 0:默认
    // 1:系统
    // 2:智能
    /**
     * 更新选中状态
     * 
     * @param s 选中的拨号方式
     */
    private void updateSelection(String s) {
        // Each icon checks only its own code, so "0", "1" or "2" leaves exactly one check image.
        // For example, "1" checks directIcon and clears the other two; any other string leaves all
        // three transparent.
        defaultIcon.setImageResource(s.equals("0") ? R.drawable.sel_yes_img : R.drawable.transparent);
        directIcon.setImageResource(s.equals("1") ? R.drawable.sel_yes_img : R.drawable.transparent);
        intelligenceIcon.setImageResource(s.equals("2") ? R.drawable.sel_yes_img : R.drawable.transparent);
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // The icon cases and the row cases below come in pairs with identical bodies, so a change
        // to one mode has to be made in both of its cases.
        case R.id.select_diasetting_defalut_icon: {
            MobclickAgent.onEvent(mContext, "hrtUndirectCallStyleClick");
            KcUserConfig.setData(mContext, "userDialValue", "0");
            updateSelection("0");
            break;
        }
        case R.id.select_diasetting_direct_icon: {
            KcUserConfig.setData(mContext, "userDialValue", "1");
            updateSelection("1");
            break;
        }
        case R.id.select_diasetting_intelligence_icon: {
            MobclickAgent.onEvent(mContext, "hrsDirectDialStyleClick");
            KcUserConfig.setData(mContext, "userDialValue", "2");
            updateSelection("2");
            break;
        }
        case R.id.dial_def_type: {
            MobclickAgent.onEvent(mContext, "hrtUndirectCallStyleClick");
            KcUserConfig.setData(mContext, "userDialValue", "0");
            updateSelection("0");
        }
            // This break sits after the block's closing brace but still ends the case, so control
            // never falls into the direct-type case.
            break;
        case R.id.dial_direct_type: {
            KcUserConfig.setData(mContext, "userDialValue", "1");
            updateSelection("1");
            break;
        }
        case R.id.dial_intelligence_type: {
            MobclickAgent.onEvent(mContext, "hrsDirectDialStyleClick");
            KcUserConfig.setData(mContext, "userDialValue", "2");
            updateSelection("2");
            break;
        }
        default: {
            break;
        }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_dial_setting);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.title_back_jt);
        mTitleTextView.setText("拨打设置");
        defaultTypeLayout = (LinearLayout) findViewById(R.id.dial_def_type);
        directTypeLayout = (LinearLayout) findViewById(R.id.dial_direct_type);
        intelligenceTypeLayout = (LinearLayout) findViewById(R.id.dial_intelligence_type);
        defaultIcon = (ImageButton) findViewById(R.id.select_diasetting_defalut_icon);
        directIcon = (ImageButton) findViewById(R.id.select_diasetting_direct_icon);
        intelligenceIcon = (ImageButton) findViewById(R.id.select_diasetting_intelligence_icon);
        defaultIcon.setOnClickListener(this);
        directIcon.setOnClickListener(this);
        intelligenceIcon.setOnClickListener(this);

        defaultTypeLayout.setOnClickListener(this);
        directTypeLayout.setOnClickListener(this);
        intelligenceTypeLayout.setOnClickListener(this);

        // An empty stored value is drawn as mode "2". The default is only displayed, so the key
        // stays empty until the user taps a mode.
        String s = KcUserConfig.getDataString(mContext, "userDialValue");
        if ("".equals(s)) {
            s = "2";
        }
        

        updateSelection(s);
      	/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
    }

}
