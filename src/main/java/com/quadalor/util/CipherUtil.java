/*
 * Turns a hex string into bytes, two characters per byte, decrypts them with KcRc4 under the UTF-8
 * bytes of key, and reads the result as UTF-8 text.
 */
package com.quadalor.util;

import com.quadalor.base.KcRc4;

/**
 * 服务器下发的敏感字段(如绑定手机号)的解密：RC4，密文为十六进制
 */
public class CipherUtil {
	public static String decrypt(String data, String key) {
		try {
			// An odd last character is ignored, e.g. "4a6" gives the single byte 0x4a; non-hex
			// text throws NumberFormatException, which is not caught here.
			byte[] in = new byte[data.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(KcRc4.rc4(in, key.getBytes("UTF-8")), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
