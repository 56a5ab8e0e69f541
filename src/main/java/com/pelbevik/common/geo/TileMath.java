package com.pelbevik.common.geo;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Web Mercator tile and pixel coordinates: at zoom z the world is tileSize * 2^z pixels wide, x
 * growing east from longitude -180 and y growing south from latitude 85.05.
 */
public class TileMath {

    private static double worldSize(int tileSize, int zoom) {
        return (double) tileSize * (1L << zoom);
    }

    /**
     * The world pixel of a point; written into reuse when given.
     */
    public static Point latLngToPixel(int tileSize, double latitude, double longitude, int zoom, Point reuse) {
        double size = worldSize(tileSize, zoom);
        double sin = Math.sin(Math.toRadians(latitude));
        double x = (longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        Point p = reuse != null ? reuse : new Point();
        p.set((int) x, (int) y);
        return p;
    }

    public static LatLng pixelToLatLng(int tileSize, int x, int y, int zoom) {
        double size = worldSize(tileSize, zoom);
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude, false);
    }

    /**
     * The tile holding the point.
     */
    public static Point latLngToTile(int tileSize, double latitude, double longitude, int zoom) {
        Point p = latLngToPixel(tileSize, latitude, longitude, zoom, null);
        p.set(p.x / tileSize, p.y / tileSize);
        return p;
    }

    /**
     * The geographic bounds of tile (x, y) at zoom.
     */
    public static LatLngBounds tileBounds(int x, int y, int zoom) {
        return LatLngBounds.builder()
                .include(pixelToLatLng(1, x, y + 1, zoom))
                .include(pixelToLatLng(1, x + 1, y, zoom))
                .build();
    }
}
