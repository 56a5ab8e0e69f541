/*
 * Moves the map to the department's centre when the reply has code 0 and data, picking the zoom
 * from the department attribute.
 */
package com.pelbevik.lflk.activity

import android.text.TextUtils
import com.amap.api.maps.model.LatLng
import com.pelbevik.app.R
import com.pelbevik.lflk.model.DepartCenterLocationResult
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.view.map.MapViewWithButton

/*
 * Centers the map on the department's location. It is the callback of [MapActivity.getDepartCenterLocation].
 * */
class DepartCenterLocationCallback internal constructor(
    internal val activity: MapActivity
) : HttpResult<DepartCenterLocationResult>() {
    override fun onAfterUIThread(
        result: DepartCenterLocationResult?,
        code: Int,
        message: String?,
        exception: Exception?
    ) {
        if (code == 0 && result != null && result.data != null) {
            val data = result.data!!
            // The current zoom is the fallback. It is kept when departAttr is null, empty or not
            // one of the four listed values.
            var zoom = activity.findViewById<MapViewWithButton>(R.id.mvMap).zoomLevel
            if (!TextUtils.isEmpty(data.departAttr)) {
                // Example: "派出所" gives 13.5, closer in than "市局" at 9.5, and "分局" and "区政府" both
                // give 11.5.
                zoom = when (data.departAttr) {
                    "市局" -> 9.5f
                    "分局" -> 11.5f
                    "派出所" -> 13.5f
                    "区政府" -> 11.5f
                    else -> activity.findViewById<MapViewWithButton>(R.id.mvMap).zoomLevel
                }
            }
            // The centre and zoom are set together.
            activity.findViewById<MapViewWithButton>(R.id.mvMap)
                .setCenterAndZoom(LatLng(data.latitude, data.longtitude), zoom)
        }
    }


}
