/*
 * Sends a like or dislike vote for the current special page on a new thread. Back on the main
 * thread it updates both counts and both selected images, then saves the vote through the
 * activity. A null response changes nothing.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题的喜欢与不喜欢：发给服务器，显示新的计数，记下选择（喜欢 1，不喜欢 0）
 */
public class LikeClickListener implements View.OnClickListener
{
	private UGSpeicalActivity activity;

	public LikeClickListener(UGSpeicalActivity activity)
	{
		this.activity = activity;
	}

	private View find(String name)
	{
		return ResourceHelper.getInstance().findView(activity, name, activity.getWindow().getDecorView());
	}

	@Override
	public void onClick(View v)
	{
		// Only the view named ux_game_lay_like counts as a like (1); any other clicked view sends
		// 0.
		final int vote = v == find("ux_game_lay_like") ? 1 : 0;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			@Override
			public void run()
			{
				final SpecialDataResponse r = new DataRequester(activity).vote(
						UGSpeicalActivity.getKeyId(activity), vote);
				// Views may only be touched on the main thread, so the result is posted to a
				// main-looper handler.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (r != null)
						{
							((TextView) find("ux_game_text_like")).setText("喜欢" + r.getDetail().getLikeCount());
							((TextView) find("ux_game_text_dislike")).setText("不喜欢"
									+ r.getDetail().getDislikeCount());
							find("ux_game_img_like").setSelected(vote == 1);
							find("ux_game_img_dislike").setSelected(vote == 0);
							// The choice is saved only after a non-null response, so a failed vote
							// keeps the old state.
							UGSpeicalActivity.callSaveLikeState(activity, vote);
						}
					}
				});
			}
		}.start();
	}
}
