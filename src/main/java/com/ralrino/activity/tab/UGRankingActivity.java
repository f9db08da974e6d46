/*
 * Second-level ranking screen with four RankingView pages; each page uses the same pair of layout
 * names and a page code from 103 to 106.
 */
package com.ralrino.activity.tab;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ralrino.activity.base.UGNavBaseActivity;
import com.ralrino.v30.RankingView;

public class UGRankingActivity extends UGNavBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addItems();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The pages are added in this order so they get indexes 0 to 3, which match the subIndex that
	 * selectTabByCode gives codes 103 to 106. buildTabs runs only after the last addPage.
	 */
	private void addItems() {
		// 最新
		addPage("最新", new RankingView(this,
				"ux_game_layout_online", "ux_game_layout_online",
				"103"));

		// 周排行
		addPage("周排行", new RankingView(this,
				"ux_game_layout_online", "ux_game_layout_online",
				"104"));

		// 网游
		addPage("网游",
				new RankingView(this, "ux_game_layout_online",
						"ux_game_layout_online",
						"105"));

		// 休闲
		addPage("休闲",
				new RankingView(this, "ux_game_layout_online",
						"ux_game_layout_online",
						"106"));

		buildTabs();
	}

}
