/*
 * Closes the detail screen by finishing the activity given to the constructor.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 标题的返回按钮: 关闭详情。
 */
public class TitleClickListener extends DetailListener {
	public TitleClickListener(JZADDetail detail, Activity activity) {
		// Null fills the third DetailListener argument, which this listener does not use.
		super(detail, activity, null);
	}

	public void onClick(View v) {
		activity.finish();
	}
}
