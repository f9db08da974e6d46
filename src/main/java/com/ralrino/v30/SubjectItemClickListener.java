/*
 * Opens the topic page for a tapped topic. The intent extras carry the keyId and recomId read from
 * the AdInfo and the click type of the list screen.
 */
package com.ralrino.v30;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrino.activity.UGSpeicalActivity;
import com.ralrino.activity.UGSubjectActivity;

/**
 * 点击一个专题：打开它
 */
public class SubjectItemClickListener implements AdapterView.OnItemClickListener
{
	private UGSubjectActivity activity;

	public SubjectItemClickListener(UGSubjectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		// Positions whose item is not an AdInfo, including a null item, start nothing.
		if (item instanceof AdInfo)
		{
			Intent intent = new Intent(activity, UGSpeicalActivity.class);
			intent.putExtra("keyid", ((AdInfo) item).get("keyId"));
			intent.putExtra("p_recomid", ((AdInfo) item).get("recomId"));
			// The click type is carried over from the list screen unchanged.
			intent.putExtra("clicktype", UGSubjectActivity.getClickType(activity));
			activity.startActivity(intent);
		}
	}
}
