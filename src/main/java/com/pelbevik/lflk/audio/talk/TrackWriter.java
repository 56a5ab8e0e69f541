/*
 * Playback thread for AudioPlayer. It waits on the player's lock until playing is true, then moves
 * decoded PCM from pcmQueue into the AudioTrack, starting the track when it is not playing.
 */
package com.pelbevik.lflk.audio.talk;

import android.media.AudioTrack;

import com.pelbevik.common.util.LogUtil;

class TrackWriter implements Runnable{
    final AudioPlayer player;

    TrackWriter(AudioPlayer audioPlayer){
        player = audioPlayer;
    }

    @Override
    public void run() {
        synchronized (player.lock) {
            while (!player.playing) {
                try {
                    LogUtil.log("AudioTrackUtils", "等待");
                    player.lock.wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException("Wait() interrupted!", e);
                }
            }
        }
        while (player.playing) {
            try {
                // Blocks until decoded PCM is available.
                short[] bufferReadResult = player.pcmQueue.take();
                if (player.track != null) {
                    if (player.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        player.track.play();
                    }
                    // Writes only once the track reports it is playing. Otherwise the chunk is
                    // dropped, and play() is tried again on the next chunk.
                    if (player.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        // Stamped before the write; BusyRingLoop treats a stamp under 500 ms old
                        // as ongoing audio.
                        player.lastWriteTime = System.currentTimeMillis();
                        player.track.write(bufferReadResult, 0, bufferReadResult.length);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (player.callback != null) {
                    player.callback.onError();
                }
            }
        }
    }

}
