package com.pelbevik.tbulu.tools.ui.views

import android.widget.SeekBar

internal class TrackSeekBarListener(private val playbackView: TrackPlaybackView) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // This runs for user drags and also for each progress value set by PlaybackRunnable; play
        // steps on from the position shown.
        playbackView.progress = progress
        playbackView.progressListener?.onProgress(progress)
        playbackView.setCurTime(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Steps are held while the user drags the thumb.
        playbackView.handler.removeCallbacks(playbackView.runnable)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Stepping resumes only if play was on before the drag.
        if (playbackView.playing) {
            playbackView.handler.postDelayed(playbackView.runnable, 0)
        }
    }
}
