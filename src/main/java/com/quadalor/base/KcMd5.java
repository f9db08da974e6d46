/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes each byte as two lowercase hex digits, so
 * the result is always 32 characters. Any exception, including one from a null text, is rethrown
 * as IllegalStateException.
 */
package com.quadalor.base;

import java.security.MessageDigest;

/**
 * MD5摘要(小写十六进制)
 */
public class KcMd5 {
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
