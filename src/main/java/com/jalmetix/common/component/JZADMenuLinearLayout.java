/*
 * A LinearLayout used as a menu tab that carries the menu's id, name, icons, request id and
 * position as plain fields. These fields have no effect on layout or drawing. AutoScrollTask reads
 * the id when it registers a scroll task for the tab.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 网店的菜单标签: 保存菜单id、名称、图标、请求id和序号。
 */
public class JZADMenuLinearLayout extends LinearLayout {
	/**
	 * These start empty, so getmId returns "" rather than null until it is set.
	 */
	private String mId = "";
	private String mName = "";
	private String mIcon = "";
	private String mIconDown = "";
	private String mReqid = "";
	private int mIndex = 0;

	public JZADMenuLinearLayout(Context context) {
		super(context);
	}

	public JZADMenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmId(String mId) { this.mId = mId; }
	public String getmId() { return mId; }
	public void setmName(String mName) { this.mName = mName; }
	public String getmName() { return mName; }
	public void setmIcon(String mIcon) { this.mIcon = mIcon; }
	public void setmIconDown(String mIconDown) { this.mIconDown = mIconDown; }
	public void setmReqid(String mReqid) { this.mReqid = mReqid; }
	public void setmIndex(int mIndex) { this.mIndex = mIndex; }
	public int getmIndex() { return mIndex; }
}
