/*
 * Picks the segments whose corrected point lies within the map's current GPS span, keeping list
 * order and stopping after nine. An empty list comes back when there is no map view or span.
 */
package com.pelbevik.common.geo;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.RouteOverlay.ArrowSegment;
import com.pelbevik.common.map.model.GeoSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class ViewportFilter implements Callable<List<ArrowSegment>> {

    final RouteOverlay host;

    ViewportFilter(RouteOverlay host) {
        this.host = host;
    }

    @Override
    public List<ArrowSegment> call() throws Exception {
        final List<ArrowSegment> segments = new ArrayList<ArrowSegment>(host.segments.size());
        if (host.mapView == null) {
            return segments;
        }
        GeoSpan geoSpan = host.mapView.getGpsGeoSpan();
        if (geoSpan == null) {
            return segments;
        }
        for (ArrowSegment segment : host.segments) {
            LatLng p = segment.correctedPoint;
            if (!geoSpan.containsPoint(p.longitude, p.latitude)) {
                continue;
            }
            segments.add(segment);

            // The size check comes after the add, so the result can reach nine segments, not
            // eight.
            if (segments.size() > 8) {
                break;
            }
        }
        return segments;
    }

}
