/*
 * Toggles a live display's sound on click. Rapid repeat taps are ignored, the controls are hidden,
 * then the activity mutes if the initialized flag is set and otherwise restores full volume,
 * flipping the flag each time.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo

internal class VolumeToggleListener(private val activity: LiveDisplayActivity) :
        View.OnClickListener {

    override fun onClick(v: View) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }
        activity.hideControls()
        with(activity) {
            if (initialized) {
                setVolume(0f, 0f)
                initialized = false
            } else {
                setVolume(1f, 1f)
                initialized = true
            }
        }
    }
}
