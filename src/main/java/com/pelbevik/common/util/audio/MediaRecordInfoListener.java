/*
 * Info listener for MediaRecordUtil that ends the recording on every info event and then tells the
 * RecordListener why. The two limit events map to onMaxFileSize and onMaxDuration, and any other
 * code maps to onError. stopRecorder runs before the listener, so the listener sees the recorder
 * and timer already stopped.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaRecorder;

class MediaRecordInfoListener implements MediaRecorder.OnInfoListener {
	final MediaRecordUtil recordUtil;
	final MediaRecordUtil.RecordListener listener;

	MediaRecordInfoListener(MediaRecordUtil recordUtil, MediaRecordUtil.RecordListener listener) {
		this.recordUtil = recordUtil;
		this.listener = listener;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			recordUtil.stopRecorder();
			if (listener != null) {
				listener.onMaxFileSize();
			}
		} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			recordUtil.stopRecorder();
			if (listener != null) {
				listener.onMaxDuration();
			}
		} else {
			recordUtil.stopRecorder();
			if (listener != null) {
				listener.onError();
			}
		}
	}
}
