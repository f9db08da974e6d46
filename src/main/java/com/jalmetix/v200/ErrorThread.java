package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 本地没有详情时从服务器请求详情。
 */
public class ErrorThread extends DetailRequestThread {
	public ErrorThread(JZADDetail detail) {
		super(detail);
	}
}
