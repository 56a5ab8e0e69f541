/*
 * Adds the map's current center to the activity's pathOverlay on a tap, then refreshes the
 * buttons. Rapid repeat taps are dropped first, and updateButtons runs even without an overlay.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.pelbevik.common.util.DeviceInfo

/**
 * 地图画线中拖动地图画到中心对应的确定点击监听器
 *
 * @param activity 选点用的地图页面
 */
class PointsSelectConfirmCenterClick(val activity: PointsSelectMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }
        //将当前景象中心加到划线面板中
        activity.pathOverlay?.let {
            val mapView = activity.findViewById<MapViewWithButton>(R.id.mMapView)
            val cpGps = mapView.getCenterGpsPoint()
            it.addPoint(cpGps)
        }
        activity.updateButtons()
    }
}
