/*
 * Implemented by the host screen; PhoneNumberWatcher calls it after every change to the number
 * field.
 */
package com.quadalor.activity.ui;

/**
 * 主界面接收拨号盘输入变化：有号码时拨号标签变为"呼叫"
 */
public interface DialInputCallback {
	void onDialInputChanged(boolean hasInput);
}
