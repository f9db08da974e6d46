/*
 * Requests the app detail from the server off the main thread, reading the activity and app info
 * from the detail only when run starts.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 从服务器请求详情。
 */
public class DetailRequestThread extends Thread {
	protected JZADDetail detail;

	public DetailRequestThread(JZADDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		JZADDetail.doRequestDetail(detail, JZADDetail.getActivity(detail), JZADDetail.getAppInfo(detail));
	}
}
