/*
 * Map marker for a role that keeps the activity, role info and name next to the base marker data.
 * Its listener, NoOpMarkerClickListener, answers false from shouldHandleMarker for every marker.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.interfaces.MarkerFilter
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.lflk.model.RoleInfo

/*
 * Map marker for a role; its clicks are not consumed.
 * */
class MapMarkerItem internal constructor(
    internal val activity: MapActivity,
    internal val info: RoleInfo,
    internal val name: String,
    position: LatLng,
    iconInfo: MarkerIconInfo,
    title: String,
    snippet: String,
    zIndex: Int
) : BaseMarker(position, iconInfo, title, snippet, zIndex) {


    override fun createClickListener(): MarkerFilter {
        return NoOpMarkerClickListener
    }
}
