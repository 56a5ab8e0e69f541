/*
 * Confirms the picked point: a click that is not a rapid repeat makes the activity reverse-geocode
 * the map's current center.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo
import kotlinx.android.synthetic.main.activity_safety_points.*

class PointConfirmClickListener(private val activity: SafetyPointsMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!DeviceInfo.isRapidRepeat()) {
            activity.reverseGeocode(activity.mMapView.centerGpsPoint)
        }
    }
}
