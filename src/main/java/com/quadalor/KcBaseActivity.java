/*
 * Alias base screen whose no-argument showLeftNavaBtn always uses the back-arrow drawable for the
 * left title button.
 */
package com.quadalor;

/**
 * 界面基类(旧名)：即activity.KcBaseActivity，左按钮默认为返回箭头
 */
public class KcBaseActivity extends com.quadalor.activity.KcBaseActivity {

	/** 标题栏左边显示返回箭头 */
	protected void showLeftNavaBtn() {
		showLeftNavaBtn(R.drawable.title_back_jt);
	}
}
