/*
 * BaseMarker variant held by a LocationOverlay. It passes all placement settings to the base
 * constructor and supplies a NoopMarkerClickListener, which answers false for every marker, as the
 * filter registered in onMapReady.
 */
package com.pelbevik.common.map.marker;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.interfaces.MarkerFilter;
import com.pelbevik.common.map.model.MarkerIconInfo;

class SecondaryMarker extends BaseMarker {
    final LocationOverlay owner;

    SecondaryMarker(LocationOverlay owner, LatLng position, MarkerIconInfo iconData, String title, String snippet, int zIndex, float anchor_x, float anchor_y) {
        super(position, iconData, title, snippet, zIndex, anchor_x, anchor_y);
        this.owner = owner;
    }

    @Override
    public MarkerFilter createClickListener() {
        return new NoopMarkerClickListener(this);
    }

}
