/*
 * Finishes multi-point selection by checking the measured points. With at least two, it copies
 * them into mMapResult, posts the result on the event bus and closes the page.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.event.EventMapResult
import com.pelbevik.lflk.model.Point
import com.pelbevik.common.util.EventBusUtil

/**
 * 地图画线中完成的点击监听器
 *
 * @param activity 选点用的地图
 */
class PointsSelectDoneClick(val activity: PointsSelectMapActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (DeviceInfo.isRapidRepeat()) {
            return
        }

        // With no distanceMeasure, the tap does nothing.
        activity.distanceMeasure?.let {
            // Zero points and one point get different toasts, and the page stays open in both
            // cases; three points, for example, post three Points.
            if (it.getPoints().empty()) {
                ToastUtils.showToast("请选点之后再操作", false)
            } else if (it.getPoints().size < 2) {
                ToastUtils.showToast("至少选择两个点", false)
            } else {
                //发出选择了点的通知
                val pts = mutableListOf<Point>()
                for (p in it.getPoints()) {
                    // Point takes longitude first, which swaps the LatLng order.
                    pts.add(Point(p.latLng.longitude, p.latLng.latitude))
                }
                activity.mMapResult.points = pts
                EventBusUtil.post(EventMapResult(activity.mMapResult))
                activity.finish()
            }
        }
    }

}
