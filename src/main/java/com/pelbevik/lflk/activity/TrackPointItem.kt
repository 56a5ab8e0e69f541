/*
 * A BaseMarker for track points. All constructor arguments are passed straight through.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.interfaces.MarkerFilter
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.map.model.MarkerIconInfo

class TrackPointItem(position: LatLng?, iconInfo: MarkerIconInfo?, title: String?, snippet: String?, anchorU: Float, anchorV: Float)
    : BaseMarker(position, iconInfo, title, snippet, anchorU, anchorV) {
    /**
     * Returns null, so this marker supplies no click filter.
     */
    override fun createClickListener(): MarkerFilter? = null
}
