/*
 * Checked exception that the wrapper classes throw in place of org.json's exception; it carries
 * only the message.
 */
package com.quadalor.json.me;

/**
 * JSON解析或取值出错
 */
public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
