/*
 * Process-wide recorder and player for short voice clips: it records AMR narrowband from the
 * microphone into a temporary pf_*.amr file and plays files, assets or raw resources through
 * MediaPlayer. StartRecordTask and StopRecordTask run startRecord and stopRecord on AsyncTask
 * workers and post the result back. The recording and stopRequested flags coordinate the two, so a
 * stop that arrives after the recorder is created but before it starts is applied right after
 * start. Playback state lives in the static playing flag so the static PlayerListener can clear
 * it, and the manager's player field, when it releases a player.
 */
package com.pelbevik.common.util.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.pelbevik.common.callback.AsyncCallback;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorderManager {
	private static final String TAG = "RecoderManager";
	public static final String PREFIX = "pf_";
	public static final String SUFFIX = ".amr";
	public static final int MAX_FILE_SIZE = 250000;
	/**
	 * Created lazily by getInstance; PlayerListener reads it to detach the current player.
	 */
	private static AudioRecorderManager instance;

	private AtomicBoolean recording = new AtomicBoolean(false);
	/**
	 * Set by stopRecord when it finds a recorder that is not yet recording; startRecord checks it
	 * after start and stops at once. Cleared only by releaseRecorder.
	 */
	private AtomicBoolean stopRequested = new AtomicBoolean(false);

	private MediaRecorder recorder;
	private File recordFile;

	/**
	 * Static so the static nested PlayerListener can update it; playFile sets it true as soon as
	 * playback is requested, before preparation ends.
	 */
	private static AtomicBoolean playing = new AtomicBoolean(false);

	private MediaPlayer player;
	private String playPath;
	/**
	 * Length given by the caller of playFile, handed back by getPlayTime.
	 */
	private long playTime;

	private AudioManager audioManager;

	private AudioRecorderManager() {
		audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static AudioRecorderManager getInstance() {
		if (instance == null) {
			instance = new AudioRecorderManager();
		}
		return instance;
	}

	public interface RecordCallback {
		public void onFinished();

		public void onError();
	}

	/**
	 * Flags are reset only when a recorder existed; with none, a pending stop request stays set.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
			recording.set(false);
			stopRequested.set(false);
		}
	}

	/**
	 * Used when a start fails, so the half-written temp file is removed along with the recorder.
	 */
	private void discardRecord() {
		releaseRecorder();
		if (recordFile != null) {
			recordFile.delete();
			recordFile = null;
		}
	}

	public long getPlayTime() {
		return playTime;
	}

	public String getPlayPath() {
		return !TextUtils.isEmpty(playPath) ? playPath : "";
	}

	public int getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		} else {
			return 0;
		}

	}

	public int getDuration() {
		if (player != null) {
			return player.getDuration();
		} else {
			return -1;
		}
	}

	public File getRecordFile() {
		return recordFile;
	}

	public boolean isPlaying() {
		return playing.get();
	}

	public boolean isRecording() {
		return recording.get();
	}

	public boolean isRecordValid() {
		if (recordFile != null) {
			// Files of 500 bytes or less count as empty and are deleted here, and recordFile is
			// cleared, so a second call returns false.
			if (recordFile.length() > 500L) {
				return true;
			} else {
				recordFile.delete();
				recordFile = null;
				return false;
			}
		} else {
			return false;
		}
	}

	public void pausePlay() {
		if (player != null && player.isPlaying()) {
			player.pause();
			playing.set(false);
		}
	}

	public void resumePlay() {
		if (player != null && !player.isPlaying()) {
			player.start();
			playing.set(true);
		}
	}

	public void stopPlay() {
		if (player != null) {
			player.release();
			player = null;
			playing.set(false);
		}
	}

	/**
	 * 录音结束
	 */
	public boolean stopRecord() {
		// With no recorder there is nothing to stop, and no stop request is recorded.
		if (recorder == null) {
			return false;
		}
		if (recording.get()) {
			try {
				// Listeners are detached first because RecorderErrorListener and
				// RecorderInfoListener call stopRecord themselves.
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				// stop
				recorder.stop();
				recorder.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return false;
			} catch (RuntimeException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// 释放
				releaseRecorder();
			}
		} else {
			// The recorder exists but has not started: remember the request for startRecord and
			// report that nothing was stopped yet.
			stopRequested.set(true);
			return false;
		}
		// True only when stop and reset both complete; the finally block releases the recorder on
		// every path, including the early false returns.
		return true;
	}

	/**
	 * Runs on the StartRecordTask worker. Returns true without a new file when already recording.
	 * recordFile is cleared first, so after any failure it is either null or, after discardRecord,
	 * deleted.
	 */
	boolean startRecord(String outputPath, RecordCallback callback)  {
		if (recording.get()) {
			return true;
		}

		recordFile = null;
		if (outputPath == null) {
				return false;
		}

		File outputFile = FileUtil.getDirFile(outputPath);
		if (outputFile == null) {
			return false;
		}

		try {
			// createTempFile picks a unique pf_…amr name inside that directory.
			recordFile = File.createTempFile(PREFIX, SUFFIX, outputFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			recorder = new MediaRecorder();

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Past MAX_FILE_SIZE bytes the recorder reports MAX_FILESIZE_REACHED, which
			// RecorderInfoListener turns into stopRecord and onFinished.
			recorder.setMaxFileSize(MAX_FILE_SIZE);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();

			recorder.start();
			recorder.setOnErrorListener(new RecorderErrorListener(this, callback));
			recorder.setOnInfoListener(new RecorderInfoListener(this, callback));

			recording.set(true);
			// A stop that arrived while the recorder was being prepared is applied now.
			if (stopRequested.get()) {
				stopRecord();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			discardRecord();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			discardRecord();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			discardRecord();
			return false;
		}
		return true;
	}

	public void stopRecordAsync(AsyncCallback<Boolean> callback) {
		new StopRecordTask(this, callback).execute();
	}

	/**
	 * Always returns true; the real outcome of startRecord reaches resultCallback.onSucceed on the
	 * main thread.
	 */
	public boolean startRecordAsync(String outputPath, AsyncCallback<Boolean> resultCallback, RecordCallback callback) {
		new StartRecordTask(this, outputPath, callback, resultCallback).execute();
		return true;
	}

	/**
	 * 播放外存
	 */
	@SuppressWarnings("deprecation")
	public boolean playFile(String filePath, long length, PlayerListener listener) {
		// Playback begins only in listener.onPrepared once prepareAsync completes, while playing
		// is already true.
		playTime = length;
		player = new MediaPlayer();
		if (listener != null) {
			listener.setPlayer(player);
			player.setOnCompletionListener(listener);
			player.setOnErrorListener(listener);
			player.setOnPreparedListener(listener);
		}
		try {
			playPath = filePath;
			player.setDataSource(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			// A source that cannot be set releases the player and clears the field before
			// returning false.
			player.release();
			player = null;
			return false;
		}
		player.prepareAsync();
		playing.set(true);
		return true;
	}

	/**
	 * 播放Asset下内容
	 */
	public void playAsset(AssetFileDescriptor fd, PlayerListener listener) {
		player = new MediaPlayer();
		if (listener != null) {
			listener.setPlayer(player);
			player.setOnCompletionListener(listener);
			player.setOnErrorListener(listener);
			player.setOnPreparedListener(listener);
		}
		try {
			// Plays only the asset's byte range within the shared descriptor, prepared
			// synchronously on the calling thread; any failure releases it through stopPlay.
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			stopPlay();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			stopPlay();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			stopPlay();
			return;
		}
		player.start();
	}

	public void playResource(int resId) {
		new PlayResourceTask(this, resId).execute();
	}

	public static class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
		protected MediaPlayer mediaPlayer;

		public PlayerListener() {
			super();
		}

		public PlayerListener(MediaPlayer mediaPlayer) {
			super();
			this.mediaPlayer = mediaPlayer;
		}

		public void setPlayer(MediaPlayer player) {
			this.mediaPlayer = player;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Releases its own player, and clears the manager's field only if it still points to
			// that player, so a newer player started meanwhile is untouched.
			if (mediaPlayer != null) {
				if (instance != null && instance.player == mediaPlayer) {
					instance.player = null;
				}
				mediaPlayer.release();
				mediaPlayer = null;
				playing.set(false);
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mediaPlayer != null) {
				if (instance != null && instance.player == mediaPlayer) {
					instance.player = null;
				}
				mediaPlayer.release();
				mediaPlayer = null;
				playing.set(false);
			}
			// Returning false makes MediaPlayer also call onCompletion, which finds mediaPlayer
			// already null and does nothing.
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return false;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mediaPlayer != null) {
				mediaPlayer.start();
				playing.set(true);
			}
		}

		public void pause() {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				playing.set(false);
			}
		}

		public void release() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				playing.set(false);
			}
		}
	}

	public void adjustVolume(boolean isRaise) {
		// One step up or down on the music stream with flags 0, so no volume UI is shown.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				isRaise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
	}
}
