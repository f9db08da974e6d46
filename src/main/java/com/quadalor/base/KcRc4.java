/*
 * Encrypts text with RC4 under AppConfig.rc4Key and returns lowercase hex, two digits per byte, so
 * the output is twice the UTF-8 length of the input. rc4 first runs the key schedule over a
 * 256-entry table, then XORs each data byte with the generated keystream, which is why the same
 * call also decrypts.
 */
package com.quadalor.base;

import com.quadalor.AppConfig;

/**
 * RC4加密，密钥为AppConfig.rc4Key，输出十六进制；服务器用同一密钥解密
 */
public class KcRc4 {
	/** 加密并输出十六进制 */
	public static String rc4HexOut(String text) {
		try {
			byte[] out = rc4(text.getBytes("UTF-8"), AppConfig.rc4Key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** RC4本身：加密与解密是同一运算 */
	public static byte[] rc4(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			// Masking with 0xff turns Java's signed key bytes into 0–255 and keeps j inside the
			// 256-entry table.
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
