/*
 * Runnable that scrolls the camera of the map view in MapActivity vertically by one sixth of that
 * view's height.
 */
package com.pelbevik.lflk.activity

import android.widget.FrameLayout
import com.amap.api.maps.CameraUpdateFactory
import com.pelbevik.common.map.view.BaseMapView
import com.pelbevik.app.R

internal class MapCameraShifter internal constructor(private val activity: MapActivity) : Runnable {
    override fun run() {
        val map = activity.findViewById<BaseMapView>(R.id.mvMap).aMap
        // The height is divided as an Int before conversion, so a 1000 px view scrolls by 166 px,
        // not 166.67.
        map.moveCamera(CameraUpdateFactory.scrollBy(0f, (activity.findViewById<FrameLayout>(R.id.mvMap).height / 6).toFloat()))
    }
}
