/*
 * Shows the current offer text with buttons to recharge and to read the tariff notes, and times
 * its own lifetime for StatsReporter. onCreate records startTime and reports event 1111; onDestroy
 * reports event 2112 with the elapsed time, so both rely on onCreate having set startTime. The
 * right title button opens page "3005" through AppNavigator, but only while a network is
 * available.
 */
package com.quadalor.activity.service;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.StatsReporter;

/**
 * 功能：优惠信息详情
 * 
 */
public class KcFavourableActivity extends KcBaseActivity {
    private View.OnClickListener rechargeListener = new RechargeClickListener(this);
    private View.OnClickListener tariffListener = new TariffClickListener(this);
    /**
     * 优惠详情
     */
    private TextView favourableInfoView;
    /**
     * 充值
     */
    private Button rechargeButton;
    /**
     * 资费说明
     */
    private Button tariffButton;
    
    private Long startTime ;
    
    /**
     * 顶部导航栏“右按钮”的处理
     */
    @Override
    protected void HandleRightNavBtn() {
        // Without a connection nothing is opened and the user sees only a toast.
        if (KcNetWorkTools.isNetworkAvailable(mContext)) {
        	AppNavigator.openPage("3005",mContext);
        } else {
            mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
    	// Event 1111 gets the start time in seconds (milliseconds divided by 1000), while the
    	// duration reported on destroy stays in milliseconds.
    	StatsReporter.report(1111, startTime/1000L);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_favourate);
        initTitleNavBar();
        mTitleTextView.setText(getResources().getString(R.string.favourate_top_title));
        showLeftNavaBtn(R.drawable.title_back_jt);
        showRightNavaBtn(R.drawable.title_setting_vip);
        favourableInfoView = (TextView) findViewById(R.id.favourableInfoView);
        String info = AppNavigator.getFavourableInfo(mContext);
        // An empty offer string shows the placeholder resource instead of a blank view.
        if ("".equals(info)) {
            favourableInfoView.setText(getResources().getString(R.string.favourate_no_facourate));
        } else {
            favourableInfoView.setText(info);
        }
        // The buttons reuse the layout ids back1 and zfsm, and their labels are set here from
        // resources, replacing any text set in the layout.
        rechargeButton = (Button) findViewById(R.id.back1);
        rechargeButton.setText(getResources().getString(R.string.favourate_button_recharge));
        rechargeButton.setOnClickListener(rechargeListener);
        tariffButton = (Button) findViewById(R.id.zfsm);
        tariffButton.setText(getResources().getString(R.string.favourate_button_tariff));
        tariffButton.setOnClickListener(tariffListener);
		/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
    }
    protected void onDestroy() {
    	super.onDestroy();
    	StatsReporter.report(2112, System.currentTimeMillis() - startTime);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
