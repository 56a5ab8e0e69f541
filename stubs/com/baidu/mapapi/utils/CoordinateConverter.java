// Stand-in for the Baidu map SDK's CoordinateConverter (not served): converts WGS-84 (GPS) or
// GCJ-02 (COMMON) to BD-09 with the published GCJ-02 -> BD-09 formula, after the app's own
// WGS-84 -> GCJ-02 conversion.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.pelbevik.common.cache.coords.CoordUtil;

public class CoordinateConverter {
    public enum CoordType { GPS, COMMON }

    private LatLng coord;
    private CoordType from = CoordType.COMMON;

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        double[] gcj = {coord.latitude, coord.longitude};
        if (from == CoordType.GPS) {
            CoordUtil.wgs84ToGcj02(coord.latitude, coord.longitude, gcj);
        }
        return gcjToBd09(gcj[0], gcj[1]);
    }

    /** GCJ-02 to BD-09. */
    public static LatLng gcjToBd09(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
