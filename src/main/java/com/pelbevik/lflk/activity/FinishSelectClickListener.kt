/*
 * Checks the polygon drawn on the point selection map and, when it has at least three vertices,
 * posts them as the map result and closes the activity. Rapid repeated taps are ignored, and an
 * empty or one- or two-point selection only shows a toast.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.util.DeviceInfo
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.event.EventMapResult
import com.pelbevik.lflk.model.Point

class FinishSelectClickListener(private val activity: PointsSelectMapActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        if (!DeviceInfo.isRapidRepeat()) {
            val m = activity.mPolygonFillWithDot
            // Nothing happens when no polygon overlay exists yet.
            if (m != null) {
                val pts = m.getPoints()
                if (pts.isEmpty()) {
                    ToastUtils.showToast("请选点之后再操作", false)
                } else if (pts.size >= 3) {
                    val points = pts.map {
                        // Point takes longitude first, the reverse of LatLng's
                        // latitude-then-longitude order.
                        Point(it.longitude, it.latitude)
                    }
                    activity.mMapResult.points = points as MutableList<Point>?
                    EventBusUtil.post(EventMapResult(activity.mMapResult))
                    activity.finish()
                } else
                    ToastUtils.showToast("至少选择三个点", false)
            }
        }
    }
}
