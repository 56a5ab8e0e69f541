/*
 * Plays a raw resource on an AsyncTask worker. MediaPlayer.create loads and prepares it, and a
 * PlayerListener bound to that player releases it on completion. The player is never stored in the
 * manager, so stopPlay and pausePlay do not reach it, and a resource that cannot be created is
 * skipped without error.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.pelbevik.common.util.AppContext;

class PlayResourceTask extends AsyncTask<Void, Void, Void> {
	final AudioRecorderManager manager;
	final int resId;

	PlayResourceTask(AudioRecorderManager manager, int resId) {
		this.manager = manager;
		this.resId = resId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MediaPlayer mMediaPlayer = MediaPlayer.create(AppContext.getContext(), resId);
		if (mMediaPlayer == null) {
			return null;
		}
		mMediaPlayer.setOnCompletionListener(new AudioRecorderManager.PlayerListener(mMediaPlayer));
		mMediaPlayer.start();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
