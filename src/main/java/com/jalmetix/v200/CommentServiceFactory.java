/*
 * Builds a new CommentService bound to the given context on every call; createService only
 * delegates to create.
 */
package com.jalmetix.v200;

import android.content.Context;

/**
 * 取得访问网店服务器的CommentService。
 */
public class CommentServiceFactory {
	public CommentService create(Context context) {
		return new CommentService(context);
	}

	public CommentService createService(Context context) {
		return create(context);
	}
}
