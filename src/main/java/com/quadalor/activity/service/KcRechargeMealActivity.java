/*
 * Shows a list of meal entries. The title and two parallel string lists, names and infos, come
 * from intent extras and are handed to MealAdapter together.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;

import java.util.ArrayList;

public class KcRechargeMealActivity extends KcBaseActivity {
	private ListView listView = null;
	private MealAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_meal);
		initTitleNavBar();
		mTitleTextView.setText(getIntent().getStringExtra("title"));
		showLeftNavaBtn(R.drawable.title_back_jt);
		
		Intent intent = getIntent();
		ArrayList<String> mNameData = intent.getStringArrayListExtra("mNameData");
		ArrayList<String> mInfoData = intent.getStringArrayListExtra("mInfoData");

		listView = (ListView) findViewById(R.id.bytc_another_info);
		adapter = new MealAdapter(this,mContext);
		// The name and info lists are passed as a pair, and matching them by index is left to
		// MealAdapter.
		adapter.setData(mNameData,mInfoData);
		listView.setAdapter(adapter);
	
		KcApplication.getInstance().addActivity(this);
	}
}
