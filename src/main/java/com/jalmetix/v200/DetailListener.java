/*
 * Base for detail-screen click handlers; it holds the detail view, an activity and the app info
 * that subclasses act on.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 详情界面按钮的基类。
 */
public abstract class DetailListener implements View.OnClickListener {
	protected JZADDetail detail;
	protected Activity activity;
	protected CommentInfo info;

	public DetailListener(JZADDetail detail, Activity activity, CommentInfo info) {
		this.detail = detail;
		// A null activity falls back to the activity that the detail reports.
		this.activity = activity == null ? JZADDetail.getActivity(detail) : activity;
		this.info = info;
	}
}
