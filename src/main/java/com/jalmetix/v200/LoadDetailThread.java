/*
 * Requests a detail from the server, reusing DetailRequestThread's behaviour unchanged through its
 * constructor.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 本地详情没有日期时从服务器请求详情。
 */
public class LoadDetailThread extends DetailRequestThread {
	public LoadDetailThread(JZADDetail detail) {
		super(detail);
	}
}
