// Stands in for the AMap 3D map SDK's CameraUpdateFactory: computes the new camera of each kind of update
// (Web Mercator, 256 px tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(m -> at(m, null, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(m -> at(m, null, m.getCameraPosition().zoom + 1));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(m -> at(m, null, m.getCameraPosition().zoom - 1));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(m -> at(m, target, m.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(m -> at(m, target, zoom));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(m -> {
            CameraPosition c = m.getCameraPosition();
            return new CameraPosition(c.target, c.zoom, tilt, c.bearing);
        });
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(m -> {
            CameraPosition c = m.getCameraPosition();
            return new CameraPosition(c.target, c.zoom, c.tilt, bearing);
        });
    }

    /** Moves the centre by x, y screen pixels. */
    public static CameraUpdate scrollBy(float x, float y) {
        return new CameraUpdate(m -> {
            Point c = m.getProjection().center();
            return at(m, m.getProjection().fromScreenLocation(new Point(Math.round(c.x + x), Math.round(c.y + y))),
                    m.getCameraPosition().zoom);
        });
    }

    /** Fits the bounds into the map view less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(m -> fit(m, bounds, m.getProjection().width(), m.getProjection().height(), padding));
    }

    /** Fits the bounds into a width x height box less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(m -> fit(m, bounds, width, height, padding));
    }

    private static CameraPosition at(AMap m, LatLng target, float zoom) {
        CameraPosition c = m.getCameraPosition();
        return new CameraPosition(target == null ? c.target : target, zoom, c.tilt, c.bearing);
    }

    private static CameraPosition fit(AMap m, LatLngBounds b, int width, int height, int padding) {
        double[] sw = Projection.world(b.southwest, 0), ne = Projection.world(b.northeast, 0);
        LatLng centre = Projection.latLng((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
        double w = width - 2 * padding, h = height - 2 * padding;
        double dx = Math.max(ne[0] - sw[0], 1e-9), dy = Math.max(sw[1] - ne[1], 1e-9);
        float zoom = w > 0 && h > 0 ? (float) (Math.log(Math.min(w / dx, h / dy)) / Math.log(2))
                : m.getCameraPosition().zoom;
        return at(m, centre, zoom);
    }
}
