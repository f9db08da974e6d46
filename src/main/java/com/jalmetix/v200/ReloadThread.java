/*
 * Re-requests an outdated stored detail from the server through DetailRequestThread.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 本地详情过期时从服务器请求详情。
 */
public class ReloadThread extends DetailRequestThread {
	public ReloadThread(JZADDetail detail) {
		super(detail);
	}
}
