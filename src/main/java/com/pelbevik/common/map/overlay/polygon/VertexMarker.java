/*
 * Marker placed on one vertex of a PathOverlay, anchored by the given fractions such as 0.5 and
 * 0.5 to centre the icon; it keeps its owning path and supplies no click listener.
 */
package com.pelbevik.common.map.overlay.polygon;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.marker.BaseMarker;
import com.pelbevik.common.map.interfaces.MarkerFilter;
import com.pelbevik.common.map.model.MarkerIconInfo;

class VertexMarker extends BaseMarker {
    final PathOverlay owner;

    VertexMarker(PathOverlay owner, LatLng latLng, MarkerIconInfo iconInfoNormal, String name, String address, float anchorX, float anchorY) {
        super(latLng, iconInfoNormal, name, address, anchorX, anchorY);
        this.owner = owner;
    }

    @Override
    public MarkerFilter createClickListener() {
        return null;
    }
}
