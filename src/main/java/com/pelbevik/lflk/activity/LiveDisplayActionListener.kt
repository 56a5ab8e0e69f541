/*
 * Click handler that makes the live display activity schedule a retry, dropping clicks that
 * DeviceInfo reports as rapid repeats.
 */
package com.pelbevik.lflk.activity

import android.view.View

import com.pelbevik.common.util.DeviceInfo

class LiveDisplayActionListener(val activity: LiveDisplayActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }
        activity.scheduleRetry()
    }

}
