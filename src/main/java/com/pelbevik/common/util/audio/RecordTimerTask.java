/*
 * Per-second tick for MediaRecordUtil, run on the Timer thread: it increments elapsedSeconds on
 * every run but reports onProgress only while both a listener and a recorder are present.
 */
package com.pelbevik.common.util.audio;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
	final MediaRecordUtil recorder;

	RecordTimerTask(MediaRecordUtil recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.elapsedSeconds += 1;
		if (recorder.listener != null && recorder.recorder != null) {
			recorder.listener.onProgress(recorder.elapsedSeconds);
		}
	}
}
