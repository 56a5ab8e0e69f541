/*
 * On a tap, adds the map's current center point to the activity's distanceMeasure. Nothing happens
 * for a rapid repeat tap or when no distanceMeasure exists.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.pelbevik.common.util.DeviceInfo

/**
 * 地图画线中拖动地图画到中心的点击监听器
 *
 * @param activity 选点用的地图
 */
class PointsSelectCenterPointClick(val activity: PointsSelectMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }
        //将当前景象中心加到测距器里面
        activity.distanceMeasure?.let {
            val mapView = activity.findViewById<MapViewWithButton>(R.id.mMapView)
            val cpGps = mapView.getCenterGpsPoint()
            it.addPoint(cpGps)
        }
    }
}
