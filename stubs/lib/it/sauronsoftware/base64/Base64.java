/*
 * Stand-in for the sauronsoftware base64 helper: hands on to java.util.Base64 (UTF-8 text).
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64
{
	public static String encode(String s)
	{
		return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
