/*
 * Plays one voice file at a time through a singleton MediaPlayer that is prepared asynchronously.
 * The prepared callback seeks to the requested offset before handing the player to the listener,
 * and currentPath tracks which file is loaded.
 */
package com.pelbevik.common.util.audio;

import android.media.MediaPlayer;

/**
 * 语音播放：play准备文件，由监听者在onPrepared里start；pause后可以start继续播放
 */
public class VoiceManager {
    private static final VoiceManager instance = new VoiceManager();
    private MediaPlayer player;
    private String currentPath;

    public static VoiceManager getInstace() {
        return instance;
    }

    /**
     * The file loaded for playing; null when none is, or after it played to the end.
     */
    public String getCurrentPath() {
        return currentPath;
    }

    public void play(String path, final int offsetMillis, final SimpleVoiceListener listener) {
        // Releasing the previous player ends its playback before the new file is loaded.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        currentPath = path;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                // Seeking happens before the listener sees the player, so a start in onPrepared
                // begins at offsetMillis; for example 3000 resumes three seconds in.
                mp.seekTo(offsetMillis);
                listener.onPrepared(mp);
            });
            player.setOnCompletionListener(mp -> {
                currentPath = null;
                listener.onCompletion(mp);
            });
            // prepareAsync returns at once, so preparation errors arrive later and not in this
            // catch, which only covers setDataSource and listener setup.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            currentPath = null;
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        // Only a playing player is paused, so calling pause while preparing or already paused does
        // nothing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Both callbacks do nothing unless overridden.
     */
    public static abstract class SimpleVoiceListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }
}
