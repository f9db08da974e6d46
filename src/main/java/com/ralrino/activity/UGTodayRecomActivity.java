/*
 * Shows a list of ad entries passed in the launching Intent and closes when the user picks a
 * button, presses back, or a launched screen returns with request code 0. Every exit path starts a
 * TodayRecomTask tagged with its source before calling finish. The right button also walks
 * adStates, which other code fills through setAdStates. That list is read in step with ads by
 * index to start or resume downloads and to report each handled ad. The static accessors let other
 * classes of the program reach private fields.
 */
package com.ralrino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.ralrino.v30.AdInfo;
import com.ralrino.v30.DataRequester;
import com.ralrino.v30.DownloadConf;
import com.ralrino.v30.ImageLoader;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.TodayRecomAdapter;
import com.ralrino.v30.TodayRecomItemClickListener;
import com.ralrino.v30.TodayRecomTask;

import java.util.List;

public class UGTodayRecomActivity extends Activity implements
		View.OnClickListener
{
	private View decorView;
	private Button leftButton;
	private Button rightButton;

	private ListView adsListView;
	private List ads;
	private TodayRecomAdapter adapter;

	private List adStates;

	private ResourceHelper uiLoader = ResourceHelper.getInstance();
	private ImageLoader imageLoader;

	private DataRequester adReporter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature must be requested before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
		adReporter = new DataRequester(this);
		setContentView(uiLoader.getLayoutView(this, "ux_game_todayrecom"));
		decorView = getWindow().getDecorView();
		leftButton = (Button) uiLoader.findViewByName(this, "ux_game_bt_left", decorView);
		rightButton = (Button) uiLoader.findViewByName(this, "ux_game_bt_right", decorView);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		adsListView = (ListView) uiLoader.findViewByName(this, "listview", decorView);
		// ads comes from the serializable extra "ResponseADs". The same list backs the adapter and
		// is indexed by the right-button handler.
		ads = (List) getIntent().getSerializableExtra("ResponseADs");
		adapter = new TodayRecomAdapter(this, ads, this);
		adsListView.setAdapter(adapter);
		adsListView.setOnItemClickListener(new TodayRecomItemClickListener(this));
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 closes the screen, and it reports exit source 3, as the back key
		// does.
		if (requestCode == 0)
		{
			startTask(3);
			finish();
		}
	}

	// 后台执行任务，count 区分触发来源（1 右键、2 左键、3 退出）
	private void startTask(int count)
	{
		new TodayRecomTask(this, count).start();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == leftButton.getId())
		{
			startTask(2);
		} else if (v.getId() == rightButton.getId())
		{
			startTask(1);
			// Entry i of adStates is paired with entry i of ads. Statuses 205 and 206 are skipped
			// entirely, 204 resumes a download and 200 starts one. Any other status gets no
			// download call but is still reported and refreshed. Example: statuses [200, 205]
			// start ad 0 and leave ad 1 untouched.
			if (adapter != null && adStates.size() != 0)
			{
				for (int i = 0; i < adStates.size(); i++)
				{
					if (((DownloadConf) adStates.get(i)).status == 205
							|| ((DownloadConf) adStates.get(i)).status == 206)
						continue;
					AdInfo adInfo = (AdInfo) ads.get(i);
					ResourceHelper.getInstance().log("@ralrino",
							"ad.state = " + ((DownloadConf) adStates.get(i)).status);
					if (((DownloadConf) adStates.get(i)).status == 204)
					{
						ResourceHelper.getInstance().resumeDownload(adInfo,
								"307", "307", this);
					} else if (((DownloadConf) adStates.get(i)).status == 200)
					{
						ResourceHelper.getInstance().startDownload(
								adInfo,
								"307",
								"307", this);
					}
					adReporter.reportAd(adInfo);
					((DownloadConf) adStates.get(i)).refresh(this);
				}
			}
		} else
		{
			// Clicks from any other view neither start a task nor close the screen.
			return;
		}

		finish();
	}

	public static ResourceHelper getUiLoader(UGTodayRecomActivity activity)
	{
		return activity.uiLoader;
	}

	public static ImageLoader getImageLoader(UGTodayRecomActivity activity)
	{
		return activity.imageLoader;
	}

	/**
	 * Stores the list and returns it, so the assignment can be used as an expression.
	 */
	public static List setAdStates(UGTodayRecomActivity activity, List adStates)
	{
		return activity.adStates = adStates;
	}

	public static List getAdStates(UGTodayRecomActivity activity)
	{
		return activity.adStates;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			startTask(3);

			finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
