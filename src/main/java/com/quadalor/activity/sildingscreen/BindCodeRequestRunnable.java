/*
 * Polls the SMS inbox once a second on a background thread, up to 30 times. It stops early if the
 * activity is finishing, the thread is interrupted, or a code is found.
 */
package com.quadalor.activity.sildingscreen;

/**
 * 绑定请求成功后等待短信验证码(最多30秒)，读到后自动提交
 */
public class BindCodeRequestRunnable implements Runnable {
	private final KcWelcomeBindPhoneActivity activity;

	public BindCodeRequestRunnable(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
			final String code = SmsContentObserver.readCode(activity);
			if (code != null) {
				// Submission is posted to the UI thread because run executes off it.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.submitBindCode(code);
					}
				});
				return;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
