/*
 * Second-level screen holding two DarenView pages with codes 107 and 108, which
 * UGMainActivity.selectTabByCode reaches as pages 0 and 1 of its third tab.
 */
package com.ralrino.activity.tab;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ralrino.activity.base.UGNavBaseActivity;
import com.ralrino.v30.DarenView;

public class UGDarenActivity extends UGNavBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left unhandled here: it returns false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void addItems() {
		// 大家推荐
		addPage("大家推荐", new DarenView(this,
				"ux_game_layout_online",
				"107"));

		// 达人榜
		addPage(
				"达人榜",
				new DarenView(this, "ux_game_layout_online",
						"108"));

		buildTabs();
	}

}
