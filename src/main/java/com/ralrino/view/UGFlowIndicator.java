/*
 * Page indicator bound to a UGViewFlow that receives its scroll positions.
 */
package com.ralrino.view;

import com.ralrino.v30.PageIndicator;

public interface UGFlowIndicator extends PageIndicator {
	   public void setViewFlow(UGViewFlow view);
	   public void onScrolled(int h, int v, int oldh, int oldv);
	}
