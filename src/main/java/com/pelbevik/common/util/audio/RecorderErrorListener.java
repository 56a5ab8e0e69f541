/*
 * Ends an AudioRecorderManager recording when MediaRecorder reports MEDIA_RECORDER_ERROR_UNKNOWN,
 * then calls the RecordCallback's onError; every other error code is ignored.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final AudioRecorderManager manager;
	final AudioRecorderManager.RecordCallback callback;

	RecorderErrorListener(AudioRecorderManager manager, AudioRecorderManager.RecordCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		switch (what) {
		case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
			manager.stopRecord();
			if (callback != null) {
				callback.onError();
			}
			break;
		}
	}
}
