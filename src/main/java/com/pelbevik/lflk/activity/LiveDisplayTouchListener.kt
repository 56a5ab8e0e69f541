package com.pelbevik.lflk.activity

import android.view.MotionEvent
import android.view.View

class LiveDisplayTouchListener(private val activity: LiveDisplayActivity) : View.OnTouchListener {

    /**
     * Press starts recording, release stops it; returning true consumes every event, and a null
     * event is ignored.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            activity.startRecord()
        } else if (event?.action == MotionEvent.ACTION_UP) {
            activity.stopRecord()
        }
        return true
    }

}
