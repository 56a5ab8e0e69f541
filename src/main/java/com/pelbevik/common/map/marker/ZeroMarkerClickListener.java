/*
 * Marker filter that PrimaryMarker registers for its marker; shouldHandleMarker answers false for
 * every marker.
 */
package com.pelbevik.common.map.marker;

import com.amap.api.maps.model.Marker;
import com.pelbevik.common.map.interfaces.MarkerFilter;

class ZeroMarkerClickListener implements MarkerFilter {

    final PrimaryMarker owner;

    ZeroMarkerClickListener(PrimaryMarker owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldHandleMarker(Marker marker) {
        return false;
    }
}
