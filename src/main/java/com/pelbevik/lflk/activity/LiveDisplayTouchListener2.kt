/*
 * Push-to-talk on the live display. Pressing down marks the talk button active, mutes playback if
 * the player is initialized, starts talking, and cancels the pending auto-hide of the controls.
 * Lifting or cancelling reverses this: it restores the volume to 1, stops the encoder and hides
 * the controls.
 */
package com.pelbevik.lflk.activity

import android.view.MotionEvent
import android.view.View
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.lflk.audio.talk.TalkManager

class LiveDisplayTouchListener2 constructor(private val activity: LiveDisplayActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            activity.updateTalkButton(true)
            if (activity.initialized) {
                activity.setVolume(0f, 0f)
            }
            TalkManager.getInstance().startTalk()
            activity.updateLiveIcon(true)
            // 移除隐藏控制件的Runnable
            HandlerUtil.removeCallbacks(activity.hideControlsRunnable)
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            activity.updateTalkButton(false)
            // 停止对讲，恢复音量
            if (activity.initialized) {
                activity.setVolume(1f, 1f)
            }
            TalkManager.getInstance().stopEncoder()
            activity.hideControls()
            activity.updateLiveIcon(false)
        }
        // Returning true consumes every event, moves included, so this view keeps receiving the
        // gesture through to its UP or CANCEL.
        return true
    }
}
