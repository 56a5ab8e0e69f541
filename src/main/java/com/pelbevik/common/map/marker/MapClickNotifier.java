/*
 * Runnable that moves a LocationOverlay's compass and arrow markers to a given point. It then
 * refreshes the overlay and its rotation, and passes the point to the listener behind listenerRef
 * when one is present.
 */
package com.pelbevik.common.map.marker;

import com.amap.api.maps.model.LatLng;

class MapClickNotifier implements Runnable {

    final LatLng point;

    final LocationOverlay owner;

    MapClickNotifier(LocationOverlay owner, LatLng point) {
        this.owner = owner;
        this.point = point;
    }

    @Override
    public void run() {
        owner.setMapView(owner.mapView);
        if (owner.compassMarker != null) {
            owner.compassMarker.setPosition(point);
        }
        if (owner.arrowMarker != null) {
            owner.arrowMarker.setPosition(point);
        }
        owner.refreshInMap();
        owner.updateRotation();
        if (owner.listenerRef != null && owner.listenerRef.get() != null) {
            owner.listenerRef.get().onLocationChanged(point);
        }
    }
}
