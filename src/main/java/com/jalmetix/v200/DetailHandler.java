/*
 * Routes detail-screen messages to JZADDetail's static hooks on the main thread, because it is
 * bound to the main looper. Load codes trigger loading, local-detail codes are dispatched with
 * their code, server-detail codes update the view with arg1 as text, and 99 binds the
 * CommentResult in obj.
 */
package com.jalmetix.v200;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 详情的消息: 88/66 加载，11/-11 本地详情，22/-22 服务器详情，99 显示。
 */
public class DetailHandler extends Handler {
	private JZADDetail detail;

	public DetailHandler(JZADDetail detail) {
		super(Looper.getMainLooper());
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 88:
		case 66:
			JZADDetail.doLoadData(detail);
			break;
		case 11:
		case -11:
			JZADDetail.doDispatchMessage(detail, msg.what);
			break;
		case 22:
		case -22:
			// arg1 becomes text by concatenation, e.g. 3 becomes "3".
			JZADDetail.doUpdateView(detail, msg.what, "" + msg.arg1);
			break;
		case 99:
			// obj must hold a CommentResult or the cast throws; codes not listed are ignored.
			detail.bindDetail(JZADDetail.getActivity(detail), (CommentResult) msg.obj);
			break;
		}
	}
}
