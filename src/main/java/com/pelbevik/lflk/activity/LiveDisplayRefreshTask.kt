/*
 * Runnable that refreshes the activity's time display, then calls startTimer again.
 */
package com.pelbevik.lflk.activity

internal class LiveDisplayRefreshTask(private val activity: LiveDisplayActivity) : Runnable {

    override fun run() {
        activity.updateTimeDisplay()
        activity.startTimer()
    }
}
