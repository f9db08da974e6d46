/*
 * Single shared entry object for the SDK. start and addBanner check their arguments, run
 * SdkInitializer once if needed, send a StatsReporter report, and set the static
 * AdConfig.launchMode. Then start either opens UGMainActivity or runs a DownloadWorker, and
 * addBanner attaches a BannerView to the given parent. exitSDK calls AppManager exit and clears
 * the initialized flag, so the next start or addBanner initializes again.
 */
package com.ralrino.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.v30.AdConfig;
import com.ralrino.v30.AppManager;
import com.ralrino.v30.BannerView;
import com.ralrino.v30.DownloadCallback;
import com.ralrino.v30.DownloadWorker;
import com.ralrino.v30.SdkInitializer;
import com.ralrino.v30.StatsReporter;

public class RalriNoSDKApi
{
    private static RalriNoSDKApi instance  = null;
    /**
     * Set by initSDK and cleared by exitSDK; start and addBanner read it to decide whether to
     * initialize first.
     */
    private boolean            initialed = false;
    public static final int START_TYPE_NORMAL  = 0;
    public static final int START_TYPE_QD      = 1;
    public static final int BANNER_TYPE_UB     = 1;
    public static final int BANNER_TYPE_QD     = 2;
    
    private RalriNoSDKApi()
    {
        
    }
    
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RalriNoSDKApi getInstance()
    {
        if (instance == null)
        {
            instance = new RalriNoSDKApi();
        }
        return instance;
    }
    
    /**
     * 
     * @param context  注意：context应该时Application的context，切忌传入acitity。可以通过Context.getApplicationContext() 获得
     */
    public synchronized void initSDK(Context context)
    {
        // Always hands on the application context, even when an Activity is passed in, as start
        // and addBanner do.
        SdkInitializer.init(context.getApplicationContext());
        initialed = true;
    }
    
    /**
     * SDK启动入口
     * @param context  建议传入Application Context
     * @param appId 应用平台id(万普、应用宝)、游嗨id
     * @param uid 用户id
     * @param startType 启动方式，普通启动还是渠道启动
     */
    public void start(Context context, String appId, String uid, int startType)
    {
        // All checks must pass or the call returns silently. A negative startType is rejected, but
        // any value other than 0 or 1 passes and matches no case, so only initialization and the
        // stats report happen.
        if (context != null && (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(uid) && startType >= 0))
        {
            if (!this.initialed)
            {
                this.initSDK(context);
            }
            
            // Reported before the switch, so both start types send the same report.
            StatsReporter.report(context, appId, uid, "0", "2");
            
            // 来源方式
            switch (startType)
            {
            case START_TYPE_NORMAL:
                // 普通启动
                
                AdConfig.launchMode = 0;
                
                // 启动游嗨或qd界面
                Intent intent = new Intent();
                intent.setClass(context,UGMainActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws AndroidRuntimeException.
                if (!(context instanceof Activity))
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                
                break;
            case START_TYPE_QD:
                // 渠道启动
                AdConfig.launchMode = 3;
                launchDownloadFlow(context);
                break;
            }
        }
       
    }
    
    /**
     * The callback gets this instance and the context and is passed into the worker, which is then
     * started.
     */
    private void launchDownloadFlow(Context context)
    {
        
        DownloadCallback callback = new DownloadCallback(this,context);
        DownloadWorker downloadWorker = new DownloadWorker(this,callback,context);
        downloadWorker.start();
    }
    
    /**
     * 添加Banner的入口方法，SDK会自动将Banner放入parent的容器里边。
     * @param activity  应该传入Activity
     * @param parent Banner容器，也即放有初始化界面的容器。Banner所属SDK会自动将Banner放入parent所指定的地方
     * @param appId 平台id(万普、应用宝)、游嗨id
     * @param uid 用户id
     * @param bannerType Banner展示类型，游嗨来源还是渠道来源
     */
    public void addBanner(Activity activity, ViewGroup parent, String appId, String uid,int bannerType)
    {
        // Same validation as start; a bannerType other than 1 or 2 only triggers initialization.
        if (activity != null && parent != null &&(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(uid) && bannerType >= 0))
        {
            if (!initialed)
            {
                initSDK(activity);
            }
            
            // The two banner branches differ only in the launchMode value, 2 here and 1 below. The
            // BannerView is constructed with the parent and not stored here.
            if(bannerType == BANNER_TYPE_QD)
            {
                // 渠道广告
                AdConfig.launchMode=   2;
                StatsReporter.report(activity, appId, uid, "0", "2");
                new BannerView(activity, parent);
                return;
            }
            
            if (bannerType == BANNER_TYPE_UB)
            {
                // 游嗨广告
                AdConfig.launchMode = 1;
                StatsReporter.report(activity, appId, uid, "0", "2");
                
                new BannerView(activity, parent);
                
                return;
            }
        }
        
    }
    
    /**
     * @param context 建议传入Application Context
     */
    public void exitSDK(Context context)
    {
        AppManager.getInstance().exit(context.getApplicationContext());
        // Resetting the flag makes the next start or addBanner call initSDK again.
        this.initialed = false;
    }


}
