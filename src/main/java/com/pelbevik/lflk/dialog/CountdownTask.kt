/*
 * Timer task that, each period, posts one TimerTickRunnable to the dialog's handler so that ticks
 * leave the Timer thread.
 */
package com.pelbevik.lflk.dialog

import java.util.TimerTask

class CountdownTask(val touchListener: RecordDialog.RecordTouchListener): TimerTask() {

    override fun run() {
        touchListener.dialog.handler.post(TimerTickRunnable(this))
    }
}
