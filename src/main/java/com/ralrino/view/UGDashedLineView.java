/*
 * Draws one light-grey dashed horizontal line at y = 2, starting at x = 0, with a new Paint and
 * Path built on each draw.
 */
package com.ralrino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class UGDashedLineView extends View {

	public UGDashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    Paint paint=new Paint();
	    paint.setStyle(Paint.Style.STROKE);//空心带颜色
	    paint.setTypeface(Typeface.DEFAULT_BOLD);//粗体
	    paint.setColor(0xFFD9D9D9);//画笔颜色
	    Path mPath = new Path();
	    float l=0;

			mPath.moveTo( l, 2);//点1
			// The end x is a fixed 1280 pixels, not the view's measured width.
			mPath.lineTo(1280, 2);//点2
			// The pattern is 10 drawn, 2 gap, repeated, with a phase offset of 1.
			paint.setPathEffect(new DashPathEffect(new float[]{ 10,2,10,2},1));//PathEffect是用来实现路径效果用
			
			canvas.drawPath(mPath, paint);

	}

}
