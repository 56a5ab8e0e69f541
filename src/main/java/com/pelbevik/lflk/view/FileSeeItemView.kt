/*
 * Previews one selected file. When getTypeValue() is 0, it shows a play button and a seconds label
 * taken from the file's duration. For any other type, it loads a scaled-down bitmap off the main
 * thread into ivPic. The play button starts and stops playback on the AudioPlayer instance. While
 * playing, it posts runnable on handler, and a completion callback from the player removes that
 * runnable. Detaching from the window resets the button, cancels pending ticks and stops the
 * player.
 */
package com.pelbevik.lflk.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelbevik.common.image.PicassoHelper
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.VideoThumbnails
import com.pelbevik.common.util.audio.AudioPlayer
import com.pelbevik.app.R
import com.pelbevik.lflk.activity.SelectFilePath
import kotlinx.android.synthetic.main.itemview_file_see.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Description: 预览拍照视频
 */

class FileSeeItemView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Posting and removing runnable both happen on this handler. It is also exposed inside the
     * module as mHandler.
     */
    private val handler: Handler = HandlerUtil.newHandler()
    internal val mHandler get() = handler
    var mFileIdPath: SelectFilePath? = null
    /**
     * Milliseconds, since setTimes divides by 1000. It is set from the file's duration in setData,
     * and again from duration when playback is stopped mid-play.
     */
    var time = 0L
    /**
     * Holds the value returned by setPlayLocalUri when playback starts.
     */
    var duration = 0L
    /**
     * True means the button is in the playing state. It starts true, so a click before setData
     * takes the stop branch. setData sets it to false for type 0.
     */
    var isPlay = true
    var playEnabled = true


    init {
        LayoutInflater.from(context).inflate(R.layout.itemview_file_see, this, true)
        btnPlayAndPause.setOnClickListener(PlayClickListener())
    }

    /**
     * One instance is kept so removeCallbacks can match the exact Runnable that was posted.
     */
    val runnable: Runnable = ProgressTickRunnable(this)

    /**
     * Zero or a negative value also cancels the pending ticks and shows 0s. Division truncates, so
     * 12500 shows "12s".
     */
    private fun setTimes(leftSecond: Long) {
        var leftSecond = leftSecond
        if (leftSecond <= 0) {
            handler.removeCallbacks(runnable)
            leftSecond = 0
        }
        val seconds = leftSecond / 1000
        tvTime.text = seconds.toString() + "s"
    }

    internal fun updateTimes(leftSecond: Long) = setTimes(leftSecond)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        btnPlayAndPause.setImageResource(R.mipmap.ic_btn_play)
        // Removing the callbacks stops ticks from touching views after detach. The player is
        // stopped whether or not this view started it.
        handler.removeCallbacks(runnable)
        AudioPlayer.getInstance().stop()
    }

    fun setData(filePath: SelectFilePath?) {
        if (filePath == null) return
        mFileIdPath = filePath
        if (filePath.getTypeValue() == 0) {
            time = VideoThumbnails.getVideoDuration(filePath.getFilePathText()).toLong()
            isPlay = false
            btnPlayAndPause.setImageResource(R.mipmap.ic_btn_play)
            btnPlayAndPause.visibility = View.VISIBLE
            ivPic.visibility = View.GONE
            setTimes(time)
        } else {
            btnPlayAndPause.visibility = View.GONE
            ivPic.visibility = View.VISIBLE

            val filePath = filePath.getFilePathText()
            // The tag records the path being loaded. If setData runs again before the load
            // finishes, the tag changes and the stale bitmap is dropped in the uiThread check. A
            // null bitmap leaves the image unchanged.
            ivPic.tag = filePath

            doAsync {
                val bitmap = PicassoHelper.getBitmapScaledDown(context, filePath, 0, 0)
                if (bitmap != null) {
                    uiThread {
                        if (filePath == ivPic.tag) {
                            ivPic.setImageBitmap(bitmap)
                        }
                    }
                }
            }
        }
    }

    /**
     * Description: 播放声音
     */
    inner class PlayClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // When playEnabled is false, clicks do nothing at all.
            if (playEnabled) {
                if (isPlay) {
                    if (AudioPlayer.getInstance().isPlaying) {
                        // Stopping while audio is still playing resets the countdown value to the
                        // duration captured at start.
                        time = duration
                        handler.removeCallbacks(runnable)
                    }
                    AudioPlayer.getInstance().stop()
                    btnPlayAndPause.setImageResource(R.mipmap.ic_btn_play)
                    isPlay = false
                } else {
                    // The label is shown and the first tick is posted before playback starts.
                    // mFileIdPath must already be set by setData, or the !! throws.
                    setTimes(time)
                    handler.post(runnable)
                    duration = AudioPlayer.getInstance().setPlayLocalUri(mFileIdPath!!.getFilePathText()
                    ) { handler.removeCallbacks(runnable) }
                    btnPlayAndPause.setImageResource(R.mipmap.ic_play_pause_blue)
                    isPlay = true
                }
            }
        }
    }
}
