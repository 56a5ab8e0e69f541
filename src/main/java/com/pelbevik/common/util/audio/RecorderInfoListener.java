/*
 * Treats reaching the recorder's size limit, set from MAX_FILE_SIZE in startRecord, as a normal
 * end: it stops the recording and calls onFinished. All other info events are ignored.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
	final AudioRecorderManager.RecordCallback callback;
	final AudioRecorderManager manager;

	RecorderInfoListener(AudioRecorderManager manager, AudioRecorderManager.RecordCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			manager.stopRecord();
			if (callback != null) {
				callback.onFinished();
			}
		}
	}
}
