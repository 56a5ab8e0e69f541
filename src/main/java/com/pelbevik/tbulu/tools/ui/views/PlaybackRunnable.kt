/*
 * Advances playback one track point per run and reposts itself every 200 ms until it passes the
 * last point, then resets to the start.
 */
package com.pelbevik.tbulu.tools.ui.views

import android.widget.SeekBar
import com.pelbevik.app.R

internal class PlaybackRunnable(private val playbackView: TrackPlaybackView) : Runnable {

    override fun run() {
        //播放进度前进一步
        playbackView.progress++
        if (playbackView.progress > playbackView.trackPoints.size - 1) {
            playbackView.playing = false
            playbackView.resetPlayback()
        } else {
            playbackView.handler.postDelayed(this, 200)
        }
        //这里设置进度后会自动刷新tvCurTime
        val sbTrackPlay = playbackView.findViewById(R.id.sbTrackPlay) as SeekBar
        // Setting the bar fires TrackSeekBarListener, which copies the value back into progress
        // and updates the time. With 3 points, a run from 2 reaches 3 > 2, resets, and sets the
        // bar to 0.
        sbTrackPlay.progress = playbackView.progress
    }
}
