/*
 * A plain Gallery subclass with the two standard view constructors, so it can be created from code
 * or from layout XML.
 */
package com.ralrino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 全屏大图的画廊
 */
public class UGGallery extends Gallery
{
	public UGGallery(Context context)
	{
		super(context);
	}

	public UGGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
