/*
 * Click handler on the live display that drops rapid repeat clicks and otherwise asks the activity
 * to check the player state.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo

class LiveDisplayClickListener2 constructor(private val activity: LiveDisplayActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 忽略快速重复点击
        if (DeviceInfo.isRapidRepeat()) return
        activity.checkPlayerState()
    }
}
