/*
 * Starts the talk flow from the live-talking button. Rapid repeats are dropped, the button is
 * disabled before recording permission is requested, and the controls are hidden.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.RelativeLayout
import com.pelbevik.common.util.DeviceInfo
import com.pelbevik.app.R

class LiveTalkingClickListener constructor(private val activity: LiveDisplayActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (DeviceInfo.isRapidRepeat()) return
        // 设置不可点击
         val rlLiveTalking = activity.findViewById<RelativeLayout>(R.id.rlLiveTalking)
        rlLiveTalking.isEnabled = false
        activity.requestRecordPermission()
        activity.hideControls()
    }
}
