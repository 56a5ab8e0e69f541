package com.pelbevik.lflk.activity

import com.amap.api.maps.model.Marker
import com.pelbevik.common.map.interfaces.MarkerFilter

/*
 * Marker click listener that does not consume the click.
 * */
internal object NoOpMarkerClickListener : MarkerFilter {
    /**
     * Always false, so the click is never reported as handled.
     */
    override fun shouldHandleMarker(marker: Marker?): Boolean = false
}
