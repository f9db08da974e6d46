/*
 * Maps a touch on the letter index column to one of its children by vertical position and selects
 * that letter.
 */
package com.quadalor.activity.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 字母导航：按触点高度找到对应字母
 */
class LetterTouchListener implements View.OnTouchListener {
	private final KcContactsListActivity activity;
	private final int childCount;

	LetterTouchListener(KcContactsListActivity activity, int childCount) {
		this.activity = activity;
		this.childCount = childCount;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For example, with 27 letters, a height of 540 and y 100, the index is 100*27/540 = 5.
		// Math.max(1, …) avoids dividing by zero before layout.
		int index = (int) (event.getY() * childCount / Math.max(1, v.getHeight()));
		// Clamps touches above or below the column; y 600 on that example gives 30, which becomes
		// 26.
		index = Math.max(0, Math.min(childCount - 1, index));
		// Reselects only when the letter changes while sliding, but always on a fresh press.
		if (index != activity.letterIndex || event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.letterIndex = index;
			KcContactsListActivity.selectLetter(activity, ((ViewGroup) v).getChildAt(index));
		}
		// Consumes every event, so the column keeps receiving the moves of the gesture.
		return true;
	}
}
