/*
 * On a tap, adds the map's current center point to the activity's pathOverlay. Rapid repeat taps
 * and a null overlay are ignored, and unlike PointsSelectConfirmCenterClick it does not call
 * updateButtons.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.pelbevik.common.util.DeviceInfo

/**
 * 地图画线中拖动地图画点的按钮点击监听器
 *
 * @param activity 选点用的地图页面
 */
class PointsSelectCenterMarkerClick(val activity: PointsSelectMapActivity) : View.OnClickListener {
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
    }
}
