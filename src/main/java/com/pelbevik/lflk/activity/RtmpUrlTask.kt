/*
 * Requests the activity's RTMP URL for its username; does nothing while username is null.
 */
package com.pelbevik.lflk.activity

class RtmpUrlTask(private val activity: LiveDisplayActivity) : Runnable {
    override fun run() {
        activity.username?.let { activity.getRtmpUrl(it) }
    }
}
