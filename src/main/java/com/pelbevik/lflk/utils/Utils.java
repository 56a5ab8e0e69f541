/*
 * Geometry and list helpers for map features: an order-insensitive list comparison, an
 * initial-letter key, a segment intersection test, polygon areas and a lon/lat to Mercator
 * conversion. The LatLngE6 methods work in long arithmetic and share the cross product in mult.
 * The LatLng area path runs ploygonArea to planarPolygonAreaMeters to calculateArea, and each of
 * these returns 0 for fewer than three points.
 */
package com.pelbevik.lflk.utils;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.model.LatLngE6;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Lists count as equal when they are the same object, or have the same size and each contains
     * all of the other's items, so order is ignored; multiplicity is not compared, e.g. [a,a,b]
     * equals [a,b,b].
     */
    public static boolean equal(List latLngs1, List latLngs2) {
        if (latLngs1 == latLngs2) {
            return true;
        }
        if (latLngs1 == null || latLngs2 == null) {
            return false;
        }
        if (latLngs1.size() != latLngs2.size()) {
            return false;
        }
        if (!latLngs2.containsAll(latLngs1) || !latLngs1.containsAll(latLngs2)) {
            return false;
        }
        return true;
    }

    /**
     * 获取字符串的首字符（大写），为空时返回#
     * @param str 字符串
     * @return 大写的首字符
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }

        char c = '#';

        try {
            c = str.trim().charAt(0);
        } catch (Exception ex) {
            LogUtil.error(Utils.class,ex.toString());
        }
        // Yields the first non-blank character uppercased, e.g. " bob" gives "B"; a character with
        // no uppercase form comes back unchanged.
        String pingyin = c + "";
        return pingyin.toUpperCase();
    }

    /**
     * 计算向量p0->p1与p0->p2的叉积
     */
    private static long mult(LatLngE6 p1, LatLngE6 p2, LatLngE6 p0) {
        // Treats lon as x and lat as y; the result is positive when p2 lies counterclockwise of p1
        // about p0, and zero when the three points are collinear.
        return (p1.lonE6 - p0.lonE6) * (p2.latE6 - p0.latE6) - (p2.lonE6 - p0.lonE6) * (p1.latE6 - p0.latE6);
    }

    /**
     * 判断线段aa-bb与线段cc-dd是否相交
     * @param aa 第一条线段起点
     * @param bb 第一条线段终点
     * @param cc 第二条线段起点
     * @param dd 第二条线段终点
     * @return 是否相交
     */
    public static boolean isLineIntersect(LatLngE6 aa, LatLngE6 bb, LatLngE6 cc, LatLngE6 dd) {
        // These four bounding-box tests reject segments whose extents do not overlap on some axis;
        // the strict < lets boxes that only touch go on to the cross-product tests.
        if ((Math.max(aa.lonE6, bb.lonE6)<Math.min(cc.lonE6, dd.lonE6))){
            return false;
        }
        if ((Math.max(aa.latE6, bb.latE6)<Math.min(cc.latE6, dd.latE6))){
            return false;
        }
        if ((Math.max(cc.lonE6, dd.lonE6)<Math.min(aa.lonE6, bb.lonE6))){
            return false;
        }
        if ((Math.max(cc.latE6, dd.latE6)<Math.min(aa.latE6, bb.latE6))){
            return false;
        }
        // Returns false when cc and dd lie strictly on the same side of line aa-bb; an endpoint
        // exactly on the line gives a zero sign and counts as touching.
        if (Long.signum(mult(cc, bb, aa)) * Long.signum(mult(bb, dd, aa))<0){
            return false;
        }
        // Applies the same test to aa and bb against line cc-dd.
        if (Long.signum(mult(aa, dd, cc)) * Long.signum(mult(dd, bb, cc))<0){
            return false;
        }
        return true;
    }

    /**
     * 经纬度转换为墨卡托投影（即平面坐标）
     * @param lon 经度
     * @param lat 纬度
     * @return 平面坐标[x, y]
     */
    public static double[] lonLat2Mercator(double lon, double lat) {
        double x, y;
        double[] kp = new double[2];
        // L is the x value reached at longitude 180, so lon 0, lat 0 maps to (0, 0).
        double L = 20037508.3427892;
        x = lon * L / 180;
        // The angle (90+lat)*PI/360 equals 45° plus lat/2 in radians, and dividing by PI/180 turns
        // the log result into degrees before it is scaled like x; lat ±90 gives an infinite y.
        y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180);
        y = y * L / 180;
        kp[0] = x;
        kp[1] = y;
        return kp;
    }

    /**
     * Gives the signed area of the axis-aligned rectangle with these two corners; it is positive
     * when point2 is east and south of point1, e.g. (lon 0, lat 0) and (lon 2, lat -3) give 6.
     */
    public static long Rec_Area(LatLngE6 point1, LatLngE6 point2) {
        return (point2.lonE6 - point1.lonE6) * (point1.latE6 - point2.latE6);
    }

    public static long ploygon_area(List<LatLngE6> ploygon) {
        long area = 0; //面积初始0
        int n = ploygon.size(); //边数
        if (n < 3) {
            //闭合区必须要有3个点
            return 0;
        }
        //for循环遍历所有点
        area += ploygon.get(0).latE6 * (ploygon.get(n - 1).lonE6 - ploygon.get(1).lonE6);
        // Shoelace sum lat_i*(lon_{i-1}-lon_{i+1}) with wrapped indices; index 0 is handled above
        // because i-1 would be -1. For example, corners (lon,lat) (0,0),(0,2),(2,2),(2,0) sum to
        // -8, and the method returns 4. Halving uses integer division before abs.
        for (int i = 1; i < n; i++) {
            area += ploygon.get(i).latE6 * (ploygon.get(i - 1).lonE6 - ploygon.get(((i + 1) % n)).lonE6);
        }
        return Math.abs(area / 2);
    }

    /**
     * Only guards the size and widens calculateArea's float result to double.
     */
    public static double planarPolygonAreaMeters(List<LatLng> coords) {
        if (coords != null && coords.size() >= 3) {
            return calculateArea(coords);
        } else {
            return 0.0D;
        }

    }

    public static float calculateArea(List<LatLng> lats) {
        if (lats == null || lats.size() < 3) {
            return 0.0f;
        }
        double area = 0;
        int count = lats.size();
        for (int i = 0; i < count; i++) {
            LatLng currentGeop = lats.get(i);
            LatLng nextGeop = lats.get((i + 1) % count);
            // Projects each vertex onto a plane: y = lat*k and x = lon*k*cos(lat), where k equals
            // L/180 from lonLat2Mercator and 0.017453292519943295 is PI/180, which turns degrees
            // into radians; the shoelace sum then gives the area, returned as a float.
            double currentX = currentGeop.longitude * 111319.49079327357 * Math.cos(currentGeop.latitude * 0.017453292519943295D);
            double currentY = currentGeop.latitude * 111319.49079327357;
            double nextX = nextGeop.longitude * 111319.49079327357 * Math.cos(nextGeop.latitude * 0.017453292519943295D);
            double nextY = nextGeop.latitude * 111319.49079327357;
            area += currentX * nextY - nextX * currentY;
        }
        return (float)Math.abs(area / 2);
    }

    public static double ploygonArea(List<LatLng> lats) {
        if (lats != null && lats.size() >= 3) {
            new ArrayList<>(lats);
            return planarPolygonAreaMeters(lats);
        } else {
            return 0;
        }
    }
}
