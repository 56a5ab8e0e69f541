/*
 * Shows a track playback panel in which a seek bar and a play/pause button drive one shared
 * progress index into trackPoints. PlayPauseClickListener posts PlaybackRunnable on handler, and
 * each run advances progress and moves the bar. TrackSeekBarListener copies the bar's value into
 * progress, the time label and progressListener. setCurTime indexes trackPoints directly, so the
 * bar's value has to stay within the list.
 */
package com.pelbevik.tbulu.tools.ui.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.TrackPointData
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.DateUtils

/**
 * 轨迹回放布局
 */
class TrackPlaybackView : RelativeLayout {

    internal var playing: Boolean = false//正在播放，正在暂停
    internal var progress: Int = 0//播放进度
    /**
     * Replaced by setDatas; PlaybackRunnable stops once progress passes the last index of this
     * list.
     */
    internal var trackPoints = ArrayList<TrackPointData>()
    /**
     * One handler and one runnable instance are shared by all the listeners, so
     * removeCallbacks(runnable) cancels any pending step they posted.
     */
    internal val handler: Handler = HandlerUtil.newHandler()
    val runnable: Runnable = PlaybackRunnable(this)//回放队列
    internal var progressListener: OnProgressListener? = null

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.view_track_playback, this, true)
        setBackgroundResource(R.drawable.bg_top_left_radius)
        val padding = resources.getDimensionPixelSize(R.dimen.dp_12)
        setPadding(padding, padding, padding, padding)
        isClickable = true
        val sbTrackPlay = findViewById(R.id.sbTrackPlay) as SeekBar
        sbTrackPlay.setOnSeekBarChangeListener(TrackSeekBarListener(this))
        //设置暂停，播放点击事件
        val btnPlayAndPause = findViewById(R.id.btnPlayAndPause) as ImageView
        // Passing the button as the root lets the listener find it again by its own id.
        btnPlayAndPause.setOnClickListener(PlayPauseClickListener(btnPlayAndPause, this))
    }

    constructor(context: Context, progressChangedListener: OnProgressListener) : this(context, null) {
        this.progressListener = progressChangedListener
    }

    internal fun setCurTime(progress: Int) {
        val tvCurTime = findViewById(R.id.tvCurTime) as TextView
        // Throws when progress is outside trackPoints, for example if the bar moves before
        // setDatas supplies points.
        tvCurTime.text = DateUtils.formatTime(trackPoints[progress].createTimestamp).toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Leaving the window cancels the pending step and rewinds progress, so the loop does not keep
     * posting for a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //停止回放循环
        resetPlayback()
    }

    /**
     * 设置播放的线路数据
     */
    fun setDatas(trackPointDatas: ArrayList<TrackPointData>) {
        this.trackPoints = trackPointDatas
        val sbTrackPlay = findViewById(R.id.sbTrackPlay) as SeekBar
        // The bar's max is the last index, so with 10 points its values run from 0 to 9, the same
        // bounds PlaybackRunnable checks.
        sbTrackPlay.max = trackPoints.size - 1
        sbTrackPlay.progress = 0
    }

    /**
     * 重置线路播放
     */
    fun resetPlayback() {
        val btnPlayAndPause = findViewById(R.id.btnPlayAndPause) as ImageView
        btnPlayAndPause.setImageResource(R.mipmap.ic_gray_play)
        // Removing the runnable stops the 200 ms loop; progress goes to 0 but the bar is left as
        // is.
        handler.removeCallbacks(runnable)
        this.progress = 0
    }

    interface OnProgressListener {
        fun onProgress(progress: Int)
    }
}
