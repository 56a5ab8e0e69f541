/*
 * A continuation that replaces RouteOverlay's arrow markers with one marker per ArrowSegment from
 * a finished task. It clears the old markers first, then stops if the map view, segments or result
 * are missing or a load is running. The finally block resets host.scheduled, so another marker
 * pass can be scheduled even if adding markers throws.
 */
package com.pelbevik.common.geo;

import bolts.Continuation;
import bolts.Task;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelbevik.common.geo.RouteOverlay.ArrowSegment;

import java.util.List;

class MarkerAddContinuation implements Continuation<List<ArrowSegment>, Object> {

    final RouteOverlay host;

    MarkerAddContinuation(RouteOverlay host) {
        this.host = host;
    }

    @Override
    public Object then(Task<List<ArrowSegment>> task) throws Exception {
        try {
            host.clearMarkers();
            List<ArrowSegment> segmentList = task.getResult();
            // These checks run after clearMarkers, so old arrows are removed even when nothing new
            // is drawn. loading stays set until PathUpdateContinuation has rebuilt the segments.
            if (host.mapView == null || host.segments.isEmpty() || host.loading || segmentList == null) {
                return null;
            }

            // Uses the same lock as RotateMarkersRunnable, so rotation never iterates the list
            // while markers are being added.
            synchronized (host.markers) {
                for (ArrowSegment segment : segmentList) {
                    // Each marker is placed at the segment midpoint converted into the frame the
                    // map view reports for it, turned to the map's current angle, and given a
                    // bitmap rendered for the host's anchor and visibility.
                    MarkerOptions markerOptions =
                            new MarkerOptions().setFlat(false).zIndex(41).anchor(0.5f, 0.5f)
                                    .rotateAngle(host.mapView.getRotateDegree())
                                    .position(
                                            GeoUtils.convertCoordinate(segment.midpoint, segment.correctType,
                                                    host.mapView.getCorrectedGps(segment.midpoint,
                                                            segment.correctType))).infoWindowEnable(false)
                                    .icon(BitmapDescriptorFactory.fromBitmap(
                                            segment.renderArrow(host.anchorX, host.anchorY, host.visible)));

                    Marker marker = host.mapView.addMarker2(markerOptions);
                    host.markers.add(marker);
                }
            }

        } finally {
            host.scheduled = false;
        }
        return null;
    }

}
