/*
 * Turns map scrolling back on for any map click; the clicked coordinate is ignored.
 */
package com.pelbevik.common.map.view

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.interfaces.OnLatLngClickListener

internal class MapTouchListener(private val mapView: PelbevikMapView):OnLatLngClickListener {
    override fun onMapClick(latLng: LatLng) {
        mapView.setScrollEnabled(true)
    }
}
