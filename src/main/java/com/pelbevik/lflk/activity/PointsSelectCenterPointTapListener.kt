/*
 * Does the same as PointsSelectCenterPointClick: a tap that is not a rapid repeat adds the map's
 * center point to distanceMeasure, if one exists, and refreshes no buttons.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.pelbevik.common.util.DeviceInfo

/**
 * 地图画线中拖动地图画到中心对应的点击监听器
 *
 * @param activity 选点用的地图页面
 */
class PointsSelectCenterPointTapListener(val activity: PointsSelectMapActivity) : View.OnClickListener {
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
