/*
 * Error listener for MediaRecordUtil: any recorder error stops and releases the recorder, then
 * calls the RecordListener's onError when one was given.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaRecorder;

class MediaRecordErrorListener implements MediaRecorder.OnErrorListener {
	final MediaRecordUtil recordUtil;
	final MediaRecordUtil.RecordListener listener;

	MediaRecordErrorListener(MediaRecordUtil recordUtil, MediaRecordUtil.RecordListener listener) {
		this.recordUtil = recordUtil;
		this.listener = listener;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		recordUtil.stopRecorder();
		if (listener != null) {
			listener.onError();
		}
	}
}
