/*
 * A BaseMarker subclass that carries an extra LatLng, mCenter, next to its display position and
 * supplies no MarkerFilter for clicks.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.map.interfaces.MarkerFilter
import com.pelbevik.common.map.model.MarkerIconInfo

class CenterMarker internal constructor(val mCenter: LatLng,position: LatLng, icon: MarkerIconInfo, title: String, snippet: String, anchorU: Float, anchorV: Float) : BaseMarker(position, icon, title, snippet, anchorU, anchorV) {

    override fun createClickListener(): MarkerFilter? = null

}
