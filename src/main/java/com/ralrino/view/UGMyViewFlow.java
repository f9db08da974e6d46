/*
 * UGViewFlow that stops an outer container from intercepting touches during a gesture on it. Down
 * and move events disallow interception, up and cancel allow it again, and the final decision is
 * always left to UGViewFlow.
 */
package com.ralrino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class UGMyViewFlow extends UGViewFlow {

	public UGMyViewFlow(Context context, int sideBuffer) {
		super(context);
		// The side buffer is applied through the setter after the base constructor runs.
		setmSideBuffer(sideBuffer);
	}

	public UGMyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UGMyViewFlow(Context context) {
		super(context);
	}
	// 外层容器，触摸时控制其是否拦截事件
	private ViewGroup parentView;
	/**
	 * Must be called before the first touch, because each handled action dereferences parentView.
	 */
	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		int action = ev.getAction();
        // getAction is not masked, so secondary-pointer events fall to default and change nothing.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	parentView.requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
        	parentView.requestDisallowInterceptTouchEvent(true);
        	 break;
        case MotionEvent.ACTION_UP:
        	parentView.requestDisallowInterceptTouchEvent(false);
            break;
        case MotionEvent.ACTION_CANCEL:
        	parentView.requestDisallowInterceptTouchEvent(false);
            break;
        default:
            break;
        }
		return super.onInterceptTouchEvent(ev);
	}
	
	

}
