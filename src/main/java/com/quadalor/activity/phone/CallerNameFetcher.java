/*
 * Looks up the home location recorded for the callee's number in the cached contact list and posts
 * it to the call screen as message 100 with key "local". The result is "" when nothing matches.
 */
package com.quadalor.activity.phone;

import android.os.Bundle;
import android.os.Message;

import com.quadalor.bean.ContactBean;
import com.quadalor.service.KcCoreService;

/**
 * 查被叫号码的归属地（通讯录中该号码所记的归属地），以消息 100 的 "local" 交给界面
 */
class CallerNameFetcher implements Runnable {
	private final KcCallScreenActivity activity;

	CallerNameFetcher(KcCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String local = "";
		for (Object o : KcCoreService.CONTACTLIST) {
			ContactBean c = (ContactBean) o;
			// Contacts missing either field are skipped, since numbers and locations are matched
			// by position.
			if (c.numbers == null || c.belongTos == null) {
				continue;
			}
			// The -1 limit keeps trailing empty entries, so "x,y" and "A," both give two parts and
			// stay aligned. Without it, "A," would give one part.
			String[] nums = c.numbers.split(","), locals = c.belongTos.split(",", -1);
			for (int i = 0; i < nums.length && i < locals.length; i++) {
				// Every match overwrites local, so the last contact listing the number wins.
				if (nums[i].equals(activity.calleeNumber)) {
					local = locals[i];
				}
			}
		}
		// obtainMessage reuses pooled messages; the Bundle carries the result to the screen's
		// handler thread.
		Message msg = activity.mBaseHandler.obtainMessage(100);
		Bundle b = new Bundle();
		b.putString("local", local);
		msg.setData(b);
		activity.mBaseHandler.sendMessage(msg);
	}
}
