/*
 * Turns every current marker to the map's present rotation angle while holding the markers lock
 * that MarkerAddContinuation also takes; does nothing without a map view.
 */
package com.pelbevik.common.geo;

import com.amap.api.maps.model.Marker;

class RotateMarkersRunnable implements Runnable {

    final RouteOverlay host;

    RotateMarkersRunnable(RouteOverlay host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.mapView == null) {
            return;
        }
        synchronized (host.markers) {
            for (Marker marker : host.markers) {
                marker.setRotateAngle(host.mapView.getRotateDegree());
            }
        }
    }

}
