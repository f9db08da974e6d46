/*
 * Supplies a shared frame for screens: a head bar with a back button, a content area, and download
 * and search info areas. onCreate loads the frame layout, and the overridden setContentView then
 * puts a subclass's view into lay_content. Subclasses must therefore call setContentView only
 * after this onCreate. While the screen is resumed it is registered with AppManager as a
 * DownloadCountObserver, and each refresh sends the count of pending download tasks to its
 * handler.
 */
package com.ralrino.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.v30.AppManager;
import com.ralrino.v30.BaseBackClickListener;
import com.ralrino.v30.DownInfoClickListener;
import com.ralrino.v30.DownloadCountHandler;
import com.ralrino.v30.DownloadCountObserver;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.SearchInfoClickListener;

/**
* 基础窗口，有头部，带搜索、下载和引擎返回三个功能按钮；有各个窗口都有的下载信息提示区。
*/
public abstract class UGBaseActivity extends Activity implements DownloadCountObserver
{
	protected RelativeLayout headLayout;
	protected TextView titleView;
	private LinearLayout contentLayout;

	protected RelativeLayout downInfoLayout;
	public Button downButton;

	protected RelativeLayout searchInfoLayout;

    /**
     * Receives the messages from refreshDownloadCount. Message.obtain binds each message to this
     * handler, so sendToTarget delivers it here.
     */
    Handler handler = new DownloadCountHandler(this);
    
    /**
     *  刷新下载任务数量
     */
    @Override
    public void refreshDownloadCount()
    {
        // Counts the tasks in the downloading, waiting, paused and failed lists. Example: 2
        // downloading plus 1 paused sends what 0 with arg1 3, while a total of 0 sends what 1 with
        // no count.
        int count = AppManager.getInstance().getDownloadingList().size() + AppManager.getInstance().getWaitingList().size() + AppManager.getInstance().getPausedList().size() + AppManager.getInstance().getFailedList().size();
        Message msg = Message.obtain(handler);
        if (count > 0)
        {
            msg.what = 0;
            msg.arg1 = count;
        }
        else
        {
            msg.what = 1;
        }
        msg.sendToTarget();
    }

	public View getContentView()
	{
		return contentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Orientation, window feature and input mode are set before any content, which the
		// no-title request requires.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Calls super.setContentView because the local override inserts into lay_content, which
		// does not exist yet at this point.
		super.setContentView(ResourceHelper.getInstance().getLayoutView(this,
				"ux_game_layout_base"));
		headLayout = (RelativeLayout) ResourceHelper.getInstance().findViewByName(this, "lay_head", getWindow().getDecorView());
		titleView = (TextView) ResourceHelper.getInstance().findViewByName(this, "tv_title", getWindow().getDecorView());
		contentLayout = (LinearLayout) ResourceHelper.getInstance().findViewByName(this, "lay_content", getWindow().getDecorView());
		
		downInfoLayout = (RelativeLayout) ResourceHelper.getInstance().findViewByName(this, "lay_down_info", getWindow().getDecorView());
		downButton = (Button) ResourceHelper.getInstance().findViewByName(this, "btn_down_num", getWindow().getDecorView());
		
		searchInfoLayout = (RelativeLayout) ResourceHelper.getInstance().findViewByName(this,
                "ux_search_info", getWindow().getDecorView());
		
		LinearLayout back = (LinearLayout) ResourceHelper.getInstance().findViewByName(this, "lay_back", getWindow().getDecorView());
        back.setOnClickListener(new BaseBackClickListener(this));
        back.setVisibility(View.VISIBLE);
	}

	@Override
	public void setContentView(View view)
	{
		// Replaces whatever was in the content area, so only the last view set is shown.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        // Removes the observer added in onResume.
        AppManager.getInstance().removeObserver(this);
	}
	
	@Override
    protected void onResume()
    {
        super.onResume();
        // Listeners are set again on each resume. The observer is then added, followed by an
        // immediate refresh so the count is current when the screen returns.
        downInfoLayout.setOnClickListener(new DownInfoClickListener(this));
        searchInfoLayout.setOnClickListener(new SearchInfoClickListener(this));
        AppManager.getInstance().addObserver(this);
        refreshDownloadCount();
    }
	
	   /**
     * 进入后台后系统回收后记录退出信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Marks the saved state with HomeExit set to true.
        outState.putBoolean("HomeExit", true);
    }
}
