/*
 * Records AMR narrowband microphone audio to a path the caller supplies, within duration and size
 * limits. It reports start, per-second progress, limits and errors to a RecordListener. start
 * builds a fresh MediaRecorder and starts it, along with a one-second Timer whose RecordTimerTask
 * counts elapsedSeconds. The info and error listeners end the session through stopRecorder.
 * getValidPath afterwards accepts the file only if it lasts at least a second.
 */
package com.pelbevik.common.util.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Timer;

public class MediaRecordUtil {
    public static final int MAX_DURATION_SECONDS = 61;
    public static final int MAX_FILE_SIZE = 250000;
    public static final String AMR_SUFFIX = ".amr";

    private String path;
    RecordListener listener;
    MediaRecorder recorder;
    private Timer timer = null;
    /**
     * Incremented by RecordTimerTask on the Timer thread and reset to 0 in startTimer.
     */
    int elapsedSeconds;

    public interface RecordListener {
        void onStart();

        void onProgress(int seconds);

        void onMaxDuration();

        void onMaxFileSize();

        void onError();
    }

    private void initRecorder() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            stopRecorder();
            // stopRecorder() releases the old recorder, so a fresh one is needed
            recorder = new MediaRecorder();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    private void startTimer() {
        stopTimer();
        elapsedSeconds = 0;
        timer = new Timer();
        // First tick after one second, then every second, so onProgress reports 1, 2, 3 and so on.
        timer.schedule(new RecordTimerTask(this), 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void releaseRecorder() {
        stopRecorder();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        listener = null;
    }

    public void stopRecorder() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio has arrived, for example
                // right after start; the recorder is released either way.
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
        // Runs even with no recorder, so the timer is cancelled on every call.
        stopTimer();
    }

    public void start(String path, int maxDuration, int maxFileSize, RecordListener listener) {
        this.path = path;
        this.listener = listener;
        initRecorder();
        recorder.setMaxFileSize(maxFileSize);
        // Seconds to milliseconds: MAX_DURATION_SECONDS 61 becomes 61000.
        recorder.setMaxDuration(maxDuration * 1000);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
            if (listener != null) {
                listener.onStart();
            }
            startTimer();
            // Listeners are attached only after a successful start; a failing prepare or start
            // releases the recorder and calls onError without onStart.
            recorder.setOnInfoListener(new MediaRecordInfoListener(this, listener));
            recorder.setOnErrorListener(new MediaRecordErrorListener(this, listener));
        } catch (Exception e) {
            e.printStackTrace();
            stopRecorder();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public String getPath() {
        return path;
    }

    public String getValidPath(Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // length is milliseconds from MediaPlayer, or bytes from the file when the clip cannot be
        // opened; either way under 1000 rejects it, so an 800 ms clip returns null.
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
        long length = 0L;
        if (player != null) {
            length = player.getDuration();
            player.release();
        } else {
            length = file.length();
        }
        if (length < 1000) {
            return null;
        }
        return path;
    }
}
