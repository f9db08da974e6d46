/*
 * Encodes a password for the server by passing it to KcRc4.rc4HexOut, whose result is hex text.
 */
package com.quadalor.util;

import com.quadalor.base.KcRc4;

/**
 * 发给服务器的密码编码：RC4加密后的十六进制(同KcRc4)
 */
public class PasswordEncoder {
	public static String encode(String password) {
		return KcRc4.rc4HexOut(password);
	}
}
