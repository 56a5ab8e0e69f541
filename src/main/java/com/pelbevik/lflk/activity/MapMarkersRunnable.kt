/*
 * Places three markers at fixed coordinates on the map page. Each pair goes through
 * activity.newMarkerOptions, and the list is added to mvMap in one addMarkers2 call with false.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.MarkerOptions
import com.pelbevik.app.R
import com.pelbevik.lflk.view.map.MapViewWithButton

/**
 * 在地图上添加三个固定位置的标记
 */
class MapMarkersRunnable(val activity:MapActivity):Runnable{
    override fun run() {
        val markers = ArrayList<MarkerOptions>()
        markers.add(activity.newMarkerOptions(30.717575385, 121.3361681))
        markers.add(activity.newMarkerOptions(30.713574385, 121.3361181))
        markers.add(activity.newMarkerOptions(30.715565385, 121.3370681))
        activity.findViewById<MapViewWithButton>(R.id.mvMap).addMarkers2(markers, false)
    }

}
