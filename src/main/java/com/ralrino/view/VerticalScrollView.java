/*
 * A ScrollView subclass with only the standard constructors, so layouts can name it while its
 * behavior stays that of ScrollView.
 */
package com.ralrino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 我的下载页的竖向滚动根布局
 */
public class VerticalScrollView extends ScrollView
{
	public VerticalScrollView(Context context)
	{
		super(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
