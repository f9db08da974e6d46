/*
 * Requests a detail from the server when none is stored locally, using DetailRequestThread's
 * behaviour unchanged.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 本地没有详情时从服务器请求详情。
 */
public class MissingDetailThread extends DetailRequestThread {
	public MissingDetailThread(JZADDetail detail) {
		super(detail);
	}
}
