/*
 * Completes single-point selection. On click it reads the map's current center and stores it as
 * the only point in the activity's mMapResult. It then posts that result on the event bus and
 * closes the page.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.event.EventMapResult
import com.pelbevik.lflk.model.Point
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.pelbevik.common.util.EventBusUtil

/**
 * 点选地图页面完成点击监听器
 *
 * @param activity 点选地图页面
 */
class CenterPointConfirmListener(val activity: PointsSelectMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        //拿景象中心坐标
        val mapView = activity.findViewById<MapViewWithButton>(R.id.mMapView)
        val cpGps = mapView.getCenterGpsPoint()
        val pts = mutableListOf<Point>()
        // Point takes longitude first, which is the reverse of the GPS point's field order.
        pts.add(Point(cpGps.longitude, cpGps.latitude))
        activity.mMapResult.points = pts
        //发出通知
        EventBusUtil.post(EventMapResult(activity.mMapResult))
        //关闭自身
        activity.finish()
    }
}
