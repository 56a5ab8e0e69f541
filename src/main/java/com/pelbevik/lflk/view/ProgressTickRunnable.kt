/*
 * Every second this shows time minus the milliseconds since duration was stamped. It clears
 * playEnabled and reposts itself until it is removed from mHandler.
 */
package com.pelbevik.lflk.view

class ProgressTickRunnable internal constructor(private val fileView: FileSeeItemView) : Runnable {

    public override fun run() {
        val subTime: Long = System.currentTimeMillis() - fileView.duration
        fileView.updateTimes(fileView.time - subTime)

        if (fileView.playEnabled) {
            fileView.playEnabled = false
        }
        fileView.mHandler.postDelayed(this, 1000)
    }
}
