/*
 * The tab view that was tapped is passed in; LeadLayoutClickListener supplies the host's dial tab.
 */
package com.quadalor.activity.ui;

import android.view.View;

/**
 * 拨号页：再次点击拨号标签时收起或展开拨号盘
 */
public interface DialpadToggle {
	void toggleDialpad(View tabView);
}
