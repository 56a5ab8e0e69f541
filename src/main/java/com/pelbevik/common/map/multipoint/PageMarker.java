/*
 * Map marker for one item of an ItemOverlay; it keeps the overlay and the item so its
 * MarkerClickListener can pass the item to the overlay's onItemClick.
 */
package com.pelbevik.common.map.multipoint;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.marker.BaseMarker;
import com.pelbevik.common.map.interfaces.MarkerFilter;
import com.pelbevik.common.map.interfaces.PositionedLatLng;
import com.pelbevik.common.map.model.MarkerIconInfo;

class PageMarker extends BaseMarker {
    final ItemOverlay overlay;
    final PositionedLatLng item;

    PageMarker(ItemOverlay overlay, LatLng latLng, MarkerIconInfo iconInfoNormal, String name, String address, int zIndex, PositionedLatLng item) {
        super(latLng, iconInfoNormal, name, address, zIndex);
        this.overlay = overlay;
        this.item = item;
    }

    @Override
    public MarkerFilter createClickListener() {
        // A new listener per call, each bound to this marker.
        return new MarkerClickListener(this);
    }
}
