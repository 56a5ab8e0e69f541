/*
 * Marker on a cluster layer that keeps its owning layer, its cluster collection and its item, and
 * passes the display settings on to BaseMarker.
 */
package com.pelbevik.common.map.cluster

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection
import com.pelbevik.common.map.interfaces.MarkerFilter
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.map.interfaces.IndexedPosition

class ClickableMarker<E : IndexedPosition>(
        val owner: ClusterLayer<E>,
        val callback: ClusterCollection<E>,
        val item: IndexedPosition,
        icon: MarkerIconInfo,
        position: LatLng,
        title: String,
        snippet: String,
        zIndex: Int,
        anchorX: Float,
        anchorY: Float
) : BaseMarker(position, icon, title, snippet, zIndex, anchorX, anchorY) {

    /**
     * Each call builds a new MarkerClickListener bound to this marker, so a tap reports this
     * marker's collection to its owner layer.
     */
    override fun createClickListener(): MarkerFilter {
        return MarkerClickListener(this)
    }
}
