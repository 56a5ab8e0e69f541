/*
 * On click, asks the live display activity for playback and stops the talk encoder; clicks that
 * DeviceInfo flags as rapid repeats are dropped.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.audio.talk.TalkManager
import com.pelbevik.common.util.DeviceInfo

class LiveDisplayClickListener(private val activity: LiveDisplayActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (DeviceInfo.isRapidRepeat()) return
        activity.requestPlayback()
        TalkManager.getInstance().stopEncoder()
    }

}
