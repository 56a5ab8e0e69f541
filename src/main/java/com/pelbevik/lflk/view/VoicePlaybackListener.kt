/*
 * Handles VoiceManager playback events for the file view of a PlayClickListener. It starts
 * playback once prepared and, on completion, returns the view to its ready-to-play state.
 */
package com.pelbevik.lflk.view

import android.media.MediaPlayer
import android.widget.ImageView

import com.pelbevik.common.util.VideoThumbnails
import com.pelbevik.common.util.audio.VoiceManager
import com.pelbevik.app.R

class VoicePlaybackListener internal constructor(private val host: PlayClickListener) : VoiceManager.SimpleVoiceListener() {

    public override fun onPrepared(mp: MediaPlayer?) {
        VoiceManager.getInstace().start()
    }

    public override fun onCompletion(mp: MediaPlayer?) {
        host.fileView.isPlay = true
        host.fileView.findViewById<ImageView>(R.id.btnPlayAndPause).setImageResource(R.mipmap.ic_btn_play)
        host.fileView.mHandler.removeCallbacks(host.fileView.runnable)
        host.fileView.run {
            // Time is reset to the file's full duration and shown, so the next play counts down
            // from the start again.
            time = VideoThumbnails.getVideoDuration(mFileIdPath?.getFilePathText()).toLong()
            updateTimes(time.toLong())
        }
    }
}
