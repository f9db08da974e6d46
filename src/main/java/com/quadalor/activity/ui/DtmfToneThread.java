/*
 * Plays one 150 ms key tone on its own thread. Locking the shared ToneGenerator keeps overlapping
 * threads from calling startTone at the same time.
 */
package com.quadalor.activity.ui;

import android.media.ToneGenerator;

/**
 * 播放一个按键音，按键值即 ToneGenerator 的 TONE_DTMF_* 值
 */
class DtmfToneThread extends Thread {
	private final KcDialActivity activity;
	private final int key;

	DtmfToneThread(KcDialActivity activity, int key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void run() {
		ToneGenerator tone = activity.toneGenerator;
		if (tone != null) {
			synchronized (tone) {
				tone.startTone(key, 150);
			}
		}
	}
}
