/*
 * Toggles a FileSeeItemView between playing and paused, and isPlay true means ready to play.
 * Playing stamps duration, starts the progress runnable and then starts or resumes VoiceManager.
 * Pausing stops the runnable and subtracts the elapsed milliseconds from time.
 */
package com.pelbevik.lflk.view

import android.view.View
import android.widget.ImageView

import com.pelbevik.common.util.audio.VoiceManager
import com.pelbevik.app.R

internal class PlayClickListener(val fileView: FileSeeItemView) : View.OnClickListener {

    override fun onClick(v: View) {
        if (fileView.isPlay) {
            fileView.run {
                duration = System.currentTimeMillis()
                mHandler.postDelayed(runnable, 0)
                playEnabled = true
                isPlay = false
                findViewById<ImageView>(R.id.btnPlayAndPause).setImageResource(R.mipmap.ic_btn_pause)
            }

            // An empty current path means nothing is loaded, so play() is given a
            // VoicePlaybackListener that starts once prepared. Otherwise the paused playback
            // resumes.
            if (VoiceManager.getInstace().getCurrentPath().isNullOrEmpty()) {
                VoiceManager.getInstace().play(fileView.mFileIdPath?.getFilePathText(), 0, VoicePlaybackListener(this))
            } else {
                VoiceManager.getInstace().start()
            }
        } else {
            fileView.run {
                isPlay = true
                findViewById<ImageView>(R.id.btnPlayAndPause).setImageResource(R.mipmap.ic_btn_play)
                VoiceManager.getInstace().pause()
                mHandler.removeCallbacks(runnable)
                val subTime = System.currentTimeMillis() - duration
                // For example, a time of 30000 with 4000 ms played leaves 26000 for the next
                // resume.
                time -= subTime.toInt()
            }
        }
    }
}
