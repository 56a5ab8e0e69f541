/*
 * Consumes every touch it receives by always returning true.
 */
package com.pelbevik.lflk.view

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?) = true
}
