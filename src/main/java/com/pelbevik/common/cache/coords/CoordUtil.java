/*
 * Converts WGS-84 latitude/longitude to GCJ-02 and keeps no state. Points outside a fixed
 * latitude/longitude box are copied through unchanged. Other points get offsets from two series
 * evaluated relative to 105E, 35N. wgs84ToGcj02 calls outOfChina, then offsetLat and offsetLng,
 * and scales their results into degrees with the ellipsoid constants.
 */
package com.pelbevik.common.cache.coords;

/**
 * WGS-84(经纬度) ---> GCJ-02(火星坐标系)
 * <p/>
 * 经纬度上线：（纬度）-90度～90度 从南到北 （0为赤道） （经度）-180度～180度 从西到东（以英国格林尼治也就是本初子午线通过的那条经线为0度）
 * 从赤道沿地球表面到北规极点为0.00度到90.00度，从赤道沿到南极为0.00度到-90.00度。在本初子午线以东地区叫东经，在本初子午线以西的地区叫西经，
 * 即东经0.00度到180.00度，西经0.00度到-180.00度。
 * <p/>
 */

public class CoordUtil {

    static final double PI = 3.14159265358979324;
    static final double EARTH_RADIUS = 6378245.0;
    static final double ECCENTRICITY_SQ = 0.00669342162296594323;// 椭球第一偏心率的平方

    /**
     * 由WGS84坐标系到GCJ02坐标系的转换
     *
     * @param convertedCoord 转换后的坐标，该数组长度为2，[0]存储纬度，[1]存储经度。
     */
    public static void wgs84ToGcj02(double lat, double lon, double[] convertedCoord) {
        // The box limits are strict comparisons, so a point exactly on a limit counts as inside
        // and is converted.
        if (outOfChina(lat, lon)) { // 如果在国外，则默认不进行转换。外国不需要转换
            convertedCoord[0] = lat;
            convertedCoord[1] = lon;
            return;
        }

        // The caller supplies convertedCoord with at least two slots, and it is overwritten here;
        // no array is allocated.
        double dLon = lon - 105.0;
        double dLat = lat - 35.0;

        double latOffset = offsetLat(dLon, dLat);
        double lonOffset = offsetLng(dLon, dLat);

        // magic is 1 − e²·sin²φ. The longitude offset is divided by the parallel's radius
        // (EARTH_RADIUS / √magic · cos φ) and the latitude offset by a term scaled with magic^1.5,
        // each times π/180, which turns the series output into degrees.
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        double mgLon = lonOffset * 180.0 / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
        double mgLat = latOffset * 180.0 / (6335552.717000426 / (magic * sqrtMagic) * PI);

        convertedCoord[0] = lat + mgLat;
        convertedCoord[1] = lon + mgLon;
    }

    /**
     * 纬度偏移(以105E、35N为原点)
     */
    private static double offsetLat(double dLon, double dLat) {

        // Example: at the origin (dLon = dLat = 0) every sine and root term is 0, so offsetLat
        // returns −100 and offsetLng returns 300.
        double ret = 100 * -1; // -100.0

        ret += 2.0 * dLon;
        ret += 3.0 * dLat;
        ret += 0.2 * dLat * dLat;
        ret += 0.1 * dLon * dLat;
        // Taking the root of |dLon| keeps the term defined for points west of 105E.
        ret += 0.2 * Math.sqrt(Math.abs(dLon)); // sqrt,取某数的平方根

        double temmper = 0.0;

        temmper += 20.0 * Math.sin(6.0 * dLon * PI);
        temmper += 20.0 * Math.sin(2.0 * dLon * PI);

        temmper = temmper * 2.0 / 3.0;
        ret += temmper;

        temmper = 0.0;
        temmper += 20.0 * Math.sin(dLat * PI);
        temmper += 40.0 * Math.sin(dLat / 3.0 * PI);
        temmper = temmper * 2.0 / 3.0;
        ret += temmper;

        temmper = 0.0;
        temmper += 160.0 * Math.sin(dLat / 12.0 * PI);
        temmper += 320.0 * Math.sin(dLat * PI / 30.0);
        temmper = temmper * 2.0 / 3.0;
        ret += temmper;

        return ret;
    }

    /**
     * 经度偏移(以105E、35N为原点)
     */
    private static double offsetLng(double dLon, double dLat) {

        double ret = 300.0;

        ret += 1.0 * dLon;
        ret += 2.0 * dLat;
        ret += 0.1 * dLon * dLon;
        ret += 0.1 * dLon * dLat;
        ret += 0.1 * Math.sqrt(Math.abs(dLon));

        double temmper = 0.0;
        temmper += 20.0 * Math.sin(6.0 * dLon * PI);
        temmper += 20.0 * Math.sin(2.0 * dLon * PI);
        temmper = temmper * 2.0 / 3.0;
        ret += temmper;

        temmper = 0.0;
        temmper += 20.0 * Math.sin(dLon * PI);
        temmper += 40.0 * Math.sin(dLon / 3.0 * PI);
        temmper = temmper * 2.0 / 3.0;
        ret += temmper;

        temmper = 0.0;
        temmper += 150.0 * Math.sin(dLon / 12.0 * PI);
        temmper += 300.0 * Math.sin(dLon / 30.0 * PI);
        temmper = temmper * 2.0 / 3.0;
        ret += temmper;

        return ret;
    }

    /**
     * 点在中国之外，不需要转换
     */
    private static boolean outOfChina(double lat, double lon) {
        if ((lon < 72.004) || (lon > 137.8347) || (lat < 0.8293) || (lat > 55.8271)) {
            return true;
        } else
            return false;
    }

}
