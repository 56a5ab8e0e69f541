// Stands in for the AMap 3D map SDK's Projection: converts between LatLng and the map view's pixels with
// Web Mercator (256 px tiles) around the camera's target, turned by its bearing (tilt is not drawn).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private static final double MAX_LAT = 85.0511287798;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double[] p = world(latLng, c.zoom), t = world(c.target, c.zoom);
        double r = Math.toRadians(-c.bearing), dx = p[0] - t[0], dy = p[1] - t[1];
        Point o = center();
        return new Point((int) Math.round(o.x + dx * Math.cos(r) - dy * Math.sin(r)),
                (int) Math.round(o.y + dx * Math.sin(r) + dy * Math.cos(r)));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double[] t = world(c.target, c.zoom);
        Point o = center();
        double r = Math.toRadians(c.bearing), dx = point.x - o.x, dy = point.y - o.y;
        return latLng(t[0] + dx * Math.cos(r) - dy * Math.sin(r), t[1] + dx * Math.sin(r) + dy * Math.cos(r), c.zoom);
    }

    int width() {
        return map.view.getWidth();
    }

    int height() {
        return map.view.getHeight();
    }

    /** The screen point of the camera's target: the view's middle unless AMap.setPointToCenter moved it. */
    Point center() {
        return map.pointToCenter != null ? map.pointToCenter : new Point(width() / 2, height() / 2);
    }

    /** World pixel x, y of a point at the zoom (the world is 256 * 2^zoom pixels wide). */
    static double[] world(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size};
    }

    static LatLng latLng(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, x / size * 360 - 180);
    }
}
