/*
 * Toggles track playback. Pausing clears playing, shows the play icon and drops the pending
 * PlaybackRunnable. Playing sets the flag, shows the pause icon and posts the runnable with no
 * delay.
 */
package com.pelbevik.tbulu.tools.ui.views

import android.view.View
import android.widget.ImageView
import com.pelbevik.app.R

internal class PlayPauseClickListener(private val rootView: View, private val playbackView: TrackPlaybackView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (playbackView.playing) {//正在播放
            playbackView.playing = false
            // rootView is the button itself as TrackPlaybackView passes it, so this lookup returns
            // that button.
            val btnPlayAndPause = rootView.findViewById(R.id.btnPlayAndPause) as ImageView
            btnPlayAndPause.setImageResource(R.mipmap.ic_gray_play)
            playbackView.handler.removeCallbacks(playbackView.runnable)
        } else {//准备播放
            playbackView.playing = true
            val btnPlayAndPause = rootView.findViewById(R.id.btnPlayAndPause) as ImageView
            btnPlayAndPause.setImageResource(R.mipmap.ic_gray_pause)
            playbackView.handler.postDelayed(playbackView.runnable, 0)
        }
    }
}
