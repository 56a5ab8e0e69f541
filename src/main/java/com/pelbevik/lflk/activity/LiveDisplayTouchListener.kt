/*
 * Push-to-talk touch handling: pressing starts talking through the shared TalkManager, and lifting
 * or cancelling the touch stops the encoder.
 */
package com.pelbevik.lflk.activity

import android.view.MotionEvent
import android.view.View
import com.pelbevik.lflk.audio.talk.TalkManager

class LiveDisplayTouchListener(private val activity: LiveDisplayActivity) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            TalkManager.getInstance().startTalk()
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            TalkManager.getInstance().stopEncoder()
        }
        // Consuming every event, ACTION_DOWN included, keeps the later up or cancel events coming
        // to this listener.
        return true
    }

}
