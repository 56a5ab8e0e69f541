/*
 * Map marker that passes its position, icon, title, snippet and anchors to BaseMarker and keeps a
 * separate latLng property that the base class never receives. It supplies no click filter,
 * because createClickListener returns null.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.interfaces.MarkerFilter
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.map.marker.BaseMarker

class LocationOverlay(
    val latLng: LatLng,
    position: LatLng, style: MarkerIconInfo, title: String, snippet: String,
    anchorU: Float, anchorV: Float
) :
    BaseMarker(position, style, title, snippet, anchorU, anchorV) {

    override fun createClickListener(): MarkerFilter? {
        return null
    }
}
