/*
 * Keeps one process-wide MediaPlayer behind a singleton. Starting a file first releases any
 * earlier player, then prepares the new one synchronously and starts it, and stop releases and
 * drops it.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaPlayer;

/**
 * 播放本地音频文件，同一时间只播放一个
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Stops what is playing and plays the file from the start.
     *
     * @return 文件时长（毫秒），无法播放时为0
     */
    public long setPlayLocalUri(String path, MediaPlayer.OnCompletionListener onCompletion) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(onCompletion);
            // prepare blocks the calling thread until the file is ready to play.
            player.prepare();
            player.start();
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the half-set-up player so that isPlaying reports false afterwards.
            stop();
            return 0;
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
