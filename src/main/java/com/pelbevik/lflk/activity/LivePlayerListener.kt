/*
 * Player callback for the live display activity that acts on only three events. Starting
 * preparation shows the loading view. Finished preparation hides it and arms control hiding. A
 * start error shows a toast and closes the activity. Every other callback is left empty.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.ToastUtils
import com.shuyu.gsyvideoplayer.c.h

class LivePlayerListener(private val activity: LiveDisplayActivity) : h {
    override fun onAutoComplete(url: String?, vararg objects: Any?) {}

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {}

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {}

    override fun onClickBlank(url: String?, vararg objects: Any?) {}

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {}

    override fun onClickStop(url: String?, vararg objects: Any?) {}

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {}

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {}

    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {}

    /**
     * A start error ends playback for good: the user sees a toast and the activity finishes, with
     * no retry.
     */
    override fun onClickStartError(url: String?, vararg objects: Any?) {
        ToastUtils.showToast("播放器异常", false)
        activity.finish()
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {}

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {}

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {}

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {}

    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {}

    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {}

    /**
     * Once prepared, the loading view goes and the panel flag is cleared. Two hides are armed:
     * hideControlsRunnable after 5000 ms (5 s), and the activity's own hide timer.
     */
    override fun onPrepared(url: String?, vararg objects: Any?) {
        activity.hideLoading()
        // While controlsAutoHide is false, DisplayToggleTask takes the branch that enters full
        // screen and sets isLastShow to false.
        activity.controlsAutoHide = false
        HandlerUtil.postDelayed(activity.hideControlsRunnable, 5000L)
        activity.startTimer()
    }

    /**
     * Paired with onPrepared, which hides this loading view again.
     */
    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        activity.showLoading()
    }

    /**
     * Play errors, unlike start errors, are ignored here.
     */
    override fun onPlayError(url: String?, vararg objects: Any?) {}

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {}

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {}

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {}

}
