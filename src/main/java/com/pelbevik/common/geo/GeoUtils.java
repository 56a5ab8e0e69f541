/*
 * Converts coordinates between the WGS-84 (gps), GCJ-02 (gcj) and Baidu systems, and measures
 * distances, bearings, bounds and validity on LatLng and Location values. The forward conversions
 * go through the Baidu CoordinateConverter or CoordUtil.wgs84ToGcj02. Each reverse conversion runs
 * the forward conversion at the input point and subtracts the offset it produces, and
 * convertCoordinate picks a conversion by source and target type. haversineDistance returns
 * meters, and the per-meter step helpers, getBoundsAround and pointToSegmentDistance build on it.
 * The time helpers read record data from Location extras and parse text with one shared formatter
 * under a lock.
 */
package com.pelbevik.common.geo;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.pelbevik.common.cache.coords.CoordUtil;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.GeoSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GeoUtils {

    /**
     * Bundle key for the local record time in Location extras; getRecordTime reads the same key
     * through a literal string.
     */
    public final static String TIME_LOCAL_KEY = "timeLocal";
    /**
     * Bundle key whose CharSequence value getNotRecordReason returns as a String.
     */
    public final static String NOT_RECORD_REASON_KEY = "NotRecordReason";
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;

    /**
     * Earth radius in meters, used by planarDistance; haversineDistance declares its own local
     * with the same value.
     */
    private final static double EARTH_RADIUS = 6378137.0;

    /**
     * Shared by all callers; parseTime locks on this instance around each parse because
     * SimpleDateFormat keeps mutable parse state.
     */
    private final static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * @return wgs84坐标系转百度坐标系
     */
    public static LatLng gpsToBaidu(LatLng latLng) {
        // The AMap LatLng is rebuilt as a Baidu LatLng, converted from the GPS source type, and
        // copied back into an AMap LatLng, so callers stay on one model type.
        CoordinateConverter converter = new CoordinateConverter();
        com.baidu.mapapi.model.LatLng source = new com.baidu.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
        converter.coord(source);
        converter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng converted = converter.convert();
        return new LatLng(converted.latitude, converted.longitude, false);
    }

    /**
     * @return wgs84坐标系转gcj02坐标系偏转
     */
    public static LatLng gpsToGcj(LatLng latLng) {
        double[] result = new double[2];
        // CoordUtil writes the converted latitude into result[0] and the longitude into result[1].
        CoordUtil.wgs84ToGcj02(latLng.latitude, latLng.longitude, result);
        return new LatLng(result[0], result[1], false);
    }

    /**
     * @return 百度坐标系转gcj02坐标系偏转
     */
    public static LatLng baiduToGcj(LatLng latLng) {
        // Approximates the inverse by running the forward GCJ-02 to Baidu conversion at the input
        // and reflecting it, so result = 2 × input − forward(input).
        LatLng converted = GeoUtils.convertFromCommon(latLng);
        return new LatLng(latLng.latitude - converted.latitude + latLng.latitude, latLng.longitude - converted.longitude + latLng
                .longitude, false);
    }

    /**
     * @return gcj02坐标系转wgs84坐标系偏转
     */
    public static LatLng gcjToGps(LatLng latLng) {
        double[] result = new double[2];
        CoordUtil.wgs84ToGcj02(latLng.latitude, latLng.longitude, result);
        // Same reflection for GCJ-02 to WGS-84: an input latitude of 30.000 whose forward value is
        // 30.002 yields 29.998.
        return new LatLng(latLng.latitude + (latLng.latitude - result[0]), latLng.longitude + (latLng.longitude - result[1]), false);
    }

    /**
     * @return 百度坐标系转wgs84坐标系偏转
     */
    public static LatLng baiduToGps(LatLng latLng) {
        // Baidu to WGS-84 uses gpsToBaidu at the Baidu input and subtracts that offset, so a
        // single forward conversion stands in for the inverse.
        LatLng converted = GeoUtils.gpsToBaidu(latLng);
        return new LatLng(latLng.latitude + (latLng.latitude - converted.latitude), latLng.longitude + (latLng.longitude - converted
                .longitude), false);
    }

    /**
     * gcj02坐标系转百度坐标系
     */
    public static LatLng convertFromCommon(LatLng latLng) {
        // Same Baidu converter path as gpsToBaidu, but with the COMMON source type, which the
        // Javadoc identifies as GCJ-02.
        CoordinateConverter converter = new CoordinateConverter();
        com.baidu.mapapi.model.LatLng source = new com.baidu.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
        converter.coord(source);
        converter.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng converted = converter.convert();
        return new LatLng(converted.latitude, converted.longitude, false);
    }

    /**
     * Treats degrees as flat x/y with no cos(latitude) scaling and measures the angle from the
     * north vector (1, 0) to the displacement, which reduces to atan2(−dLng, dLat) in degrees,
     * mapped to 0–360 clockwise. Due east gives atan2(−1, 0) = −90, returned as 90. Due west gives
     * +90, returned as 360 − 90 = 270. Due north returns 0.
     */
    public static double bearing(double startLat, double startLng, double endLat, double endLng) {
        //以正北方向为参考向量
        double northLat = 1.0 + startLat - startLat;
        double northLng = startLng - startLng;
        double deltaLat = endLat - startLat;//纬度差
        double deltaLng = endLng - startLng;//经度差
        double angle = Math.atan2(northLng * deltaLat - deltaLng * northLat, northLng * deltaLng + northLat * deltaLat);
        angle = 180.0f / Math.PI * angle;//弧度转换成角度
        // The cast to float narrows precision before the value widens back to double.
        return (float) (angle > 0 ? 360 - angle : Math.abs(angle));//以正北为0的顺时针角度
    }

    /**
     * @return 纬度差
     */
    public static double latitudeDelta(double startLat, double endLat) {
        // The 90 offsets cancel, so the result equals endLat − startLat apart from rounding; for
        // example, 30 to 31 gives 1.
        return 90.00 + endLat - (90.00 + startLat);
    }

    /**
     * @return 经度差
     */
    public static double longitudeDelta(double startLng, double endLng) {
        // The 180 offsets cancel in the same way, giving endLng − startLng; no wrap is applied
        // across ±180.
        return 180.00 + endLng - (180.00 + startLng);
    }

    /**
     * @return 百度静态地图的图片地址
     */
    public static String buildStaticMapUrl(LatLng latLng) {
        // Longitude comes first in the center string, and the same string sets both the map center
        // and the single marker.
        String center = latLng.longitude + "," + latLng.latitude;
        return "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&width=300&height=300&zoom=18" +
                "&scale=1&mcode=YOUR_BAIDU_MCODE&markerStyles=l,P,0xFF0000" +
                "&center=" + center + "&markers=" + center;
    }

    public static double lngStepPerMeterAt(LatLng latLng) {
        return GeoUtils.lngStepPerMeter(latLng.latitude, latLng.longitude);
    }

    public static double latStepPerMeterAt(LatLng latLng) {
        return GeoUtils.latStepPerMeter(latLng.latitude, latLng.longitude);
    }

    /**
     * Degrees of longitude per meter at this latitude: 0.01° divided by the meters that 0.01°
     * spans. At the equator that span is about 1113.2 m, giving about 8.98e-6. At latitude 60 the
     * span halves to about 556.6 m, which doubles the step.
     */
    public static double lngStepPerMeter(double currLat, double currLng) {
        return 0.010000 / GeoUtils.haversineDistance(currLat, currLng, currLat, currLng + 0.010000);
    }

    /**
     * Get the latitude change per meter near the Location position
     *
     * @return Get the latitude change per meter
     */
    public static double latStepPerMeter(double currLat, double currLng) {
        // Same approach along the meridian; the span of 0.01° of latitude barely depends on
        // position, so the result stays near 8.98e-6.
        return 0.010000 / GeoUtils.haversineDistance(currLat, currLng, currLat + 0.010000, currLng);
    }

    /**
     * @return 定位点为空或精度大于50米
     */
    public static boolean isInaccurate(Location location) {
        // Accuracy is in meters; exactly 50 still counts as accurate, and a null location counts
        // as inaccurate.
        return location == null || location.getAccuracy() > 50.000000;
    }

    /**
     * @return bounds around a Location
     */
    public static GeoSpan getBoundsAround(LatLng latLng, int radius) {
        // The radius in meters becomes degree spans through the local per-meter steps; for
        // example, a radius of 100 at the equator gives about 0.000898° each way.
        double latSpan = GeoUtils.latStepPerMeterAt(latLng) * ((double)radius);
        double lngSpan = GeoUtils.lngStepPerMeterAt(latLng) * ((double)radius);
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;
        // Arguments go in the order west longitude, north latitude, east longitude, south
        // latitude.
        return new GeoSpan(longitude - lngSpan, latitude + latSpan, longitude + lngSpan, latitude - latSpan);
    }

    /**
     * @return the String of not record reason
     */
    public static String getNotRecordReason(@NonNull Location location) {
        // Stays null when the location has no extras or the key is absent.
        String reason = null;
        Bundle extras = location.getExtras();
        if(extras != null) {
            CharSequence value = extras.getCharSequence(NOT_RECORD_REASON_KEY);
            if(value != null) {
                reason = value.toString();
            }
        }

        return reason;
    }

    /**
     * @return the record time of GPS point
     */
    public static long getRecordTime(@NonNull Location location) {
        Bundle extras = location.getExtras();
        // Prefers the local record time stored in extras and falls back to the fix time when
        // extras are missing or lack the key.
        return extras != null ? extras.getLong("timeLocal", location.getTime()) : location.getTime();
    }

    /**
     * @return distance of two Location points
     */
    public static double distance(Location from, Location to) {
        // A null argument on either side yields 0, the same value as two identical points.
        double result = 0.000000;
        if(from != null && to != null) {
            result = GeoUtils.haversineDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        }

        return result;
    }


    public static double distance(LatLng from, LatLng to) {
        // LatLng counterpart with the same null-gives-0 rule.
        double result = 0.000000;
        if(from != null && to != null) {
            result = GeoUtils.haversineDistance(from.latitude, from.longitude, to.latitude, to.longitude);
        }

        return result;
    }

    /**
     * @return 二维点 distance
     * @param sqrt 是否开根号
     */
    public static double planarDistance(double startLat, double startLng, double endLat, double endLng, boolean sqrt) {
        // Equirectangular approximation: the longitude difference is shrunk by the cosine of the
        // mean latitude, then both differences are turned into meters using the radius. A 0.001°
        // latitude difference gives about 111.3 m.
        double dlng = Math.toRadians(startLng - endLng) * EARTH_RADIUS * Math.cos(Math.toRadians((startLat + endLat) / 2));
        double dlat = Math.toRadians(startLat - endLat) * EARTH_RADIUS;
        // With sqrt false, the squared distance is returned; it keeps the same ordering, so it can
        // be used for comparisons without taking the root.
        return sqrt ? Math.sqrt(dlng * dlng + dlat * dlat) : dlng * dlng + dlat * dlat;
    }

    /**
     * @return 二维点 distance
     * @param sqrt 是否开根号
     */
    public static double planarDistanceLatLng(LatLng from, LatLng to, boolean sqrt) {
        // A null point on either side yields 0.
        double result = 0;
        if(from != null && to != null) {
            result = GeoUtils.planarDistance(from.latitude, from.longitude, to.latitude, to.longitude, sqrt);
        }

        return result;
    }

    /**
     * @param startLat 开始纬度
     * @param startLng 开始经度
     * @param endLat   结束纬度
     * @param endLng   结束经度
     * @return haversine 方式计算的two Location point distance
     * 通过三角函数，得到两个经纬度之间的距离
     */
    public static double haversineDistance(double startLat, double startLng, double endLat, double endLng) {
        // Haversine formula on the equatorial radius, so the result is in meters, and swapping the
        // two points gives the same value.
        double EARTH_RADIUS = 6378137.000000; //地球半径米
        double lat1 = (startLat * Math.PI) / 180; // 纬度->弧度
        double lat2 = (endLat * Math.PI) / 180; // 纬度->弧度
        double Lat = lat1 - lat2; // 两点纬度之差
        double Lng = (startLng - endLng) * Math.PI / 180.000000; // 经度之差
        double d = 2.000000 * Math.asin(Math.sqrt(Math.pow(Math.sin(Lat / 2.000000), 2.000000) + (Math.cos(lat1) * Math
                .cos(lat2) * Math.pow(Math.sin(Lng / 2.000000), 2.000000)))); // d-距离
        d = d * EARTH_RADIUS; // 地球半径
        return d;
    }

    /**
     * @return 1: 两向量夹角为钝角且不共线，否则为0
     */
    public static int isSharpTurn(LatLng origin, LatLng p1, LatLng p2) {
        // Any null point returns 0.
        if(origin != null && p1 != null && p2 != null) {
            double originLat = origin.latitude;
            double originLng = origin.longitude;
            double dLat1 = p1.latitude - originLat;
            double dLat2 = p2.latitude - originLat;
            double dLng1 = p1.longitude - originLng;
            double dLng2 = p2.longitude - originLng;
            // A negative dot product of origin→p1 and origin→p2 means the angle at origin is over
            // 90°, and the ratio test rejects points on one line through origin. With origin
            // (0,0), p1 (1,0) and p2 (−1,1), the dot product is −1 and the ratios −1 and 0 differ,
            // so the result is 1. With p1 (1,1) and p2 (−2,−2), both ratios are −0.5, so the
            // result is 0.
            if(!(dLat1 * dLat2 + dLng1 * dLng2 >= 0.0) && dLat1 / dLat2 != dLng1 / dLng2) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * @return Location valid
     */
    public static boolean isValidCoordinate(LatLng latLng) {
        // latLng must not be null, since its fields are read directly.
        return GeoUtils.isValidCoordinate(latLng.latitude, latLng.longitude);
    }

    /**
     * 经度有效范围为[-180,180) 纬度有效范围为[-90,90]
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        // Besides the range checks, it rejects a zero in either coordinate and any point whose
        // latitude equals its longitude, such as (30.5, 30.5). Longitude 180 is excluded while
        // −180 is allowed.
        if(lat < -90.0 || lat > 90.0) {
            //纬度越界
            return false;
        } else if(lng < -180.0 || lng >= 180) {
            //经度越界
            return false;
        } else if(lat == 0.0 || lng == 0.0) {
            //经纬度为0视为无效
            return false;
        } else if(lat == 1.0 && lng == 1.0) {
            //(1,1)视为无效
            return false;
        } else if(lat == lng) {
            //经纬度相等视为无效
            return false;
        } else {
            return true;
        }
    }

    public static LatLng toLatLng(Location location) {
        // The location must not be null.
        return new LatLng(location.getLatitude(), location.getLongitude(), false);
    }

    /**
     * @return 是否有效的定位点
     */
    public static boolean isValid(Location location) {
        return GeoUtils.isValidCoordinate(location.getLatitude(), location.getLongitude());
    }

    /**
     * Rewrites the location's own coordinates in place with the reflection gcjToGps uses, so each
     * becomes 2 × value − forward(value).
     */
    public static void correctLocation(Location location) {
        double[] result = new double[2];
        CoordUtil.wgs84ToGcj02(location.getLatitude(), location.getLongitude(), result);
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Longitude is still unchanged when it is read on the next line, because only setLatitude
        // has run.
        location.setLatitude((location.getLatitude() - result[0]) + latitude);
        location.setLongitude((location.getLongitude() - result[1]) + longitude);
    }

    public static LatLng convertCoordinate(LatLng latLng, CoordinateCorrectType from, CoordinateCorrectType to) {
        // Equal types return the same instance, not a copy.
        if(from.ordinal() == to.ordinal()) {
            return latLng;
        }

        int gps = CoordinateCorrectType.gps.ordinal();
        int gcj = CoordinateCorrectType.gcj.ordinal();
        int baidu = CoordinateCorrectType.baidu.ordinal();
        if(from.ordinal() == gps && to.ordinal() == gcj) {
            return GeoUtils.gpsToGcj(latLng);
        }

        if(from.ordinal() == gps && to.ordinal() == baidu) {
            return GeoUtils.gpsToBaidu(latLng);
        }

        if(from.ordinal() == gcj && to.ordinal() == gps) {
            return GeoUtils.gcjToGps(latLng);
        }

        if(from.ordinal() == gcj && to.ordinal() == baidu) {
            return GeoUtils.convertFromCommon(latLng);
        }

        if(from.ordinal() == baidu && to.ordinal() == gps) {
            return GeoUtils.baiduToGps(latLng);
        }

        // Any pairing not matched above returns the input unchanged; only Baidu to GCJ-02 reaches
        // the final call.
        if(from.ordinal() != baidu || to.ordinal() != gcj) {
            return latLng;
        }

        return GeoUtils.baiduToGcj(latLng);
    }

    /**
     * 点到线段的距离
     */
    public static double pointToSegmentDistance(LatLng point, LatLng segmentStart, LatLng segmentEnd) {
        // All three sides are haversine distances in meters, and the triangle is solved on those
        // lengths.
        double pointSegmentStartDistance = distance(segmentStart, segmentEnd);//线段长度
        double d1 = distance(segmentStart, point);
        double d2 = distance(segmentEnd, point);

        // This is exact floating-point equality, so the shortcut applies only when the sums match
        // exactly.
        if(d1 + d2 == pointSegmentStartDistance) {//点在线段上
            return 0;
        }
        // A segment of zero length reduces to the distance to its start.
        if(pointSegmentStartDistance <= 0.000001) {//线段的长度为0
            return d1;
        }
        // If the angle at the start is 90° or more, the start is the closest point. With a segment
        // of 4, d1 = 3 and d2 = 5, the check is 25 ≥ 25, so 3 is returned.
        if(d2 * d2 >= pointSegmentStartDistance * pointSegmentStartDistance + d1 * d1) {
            return d1;
        }
        // Mirror case: a right or obtuse angle at the end makes the end the closest point.
        if(d1 * d1 >= pointSegmentStartDistance * pointSegmentStartDistance + d2 * d2) {
            return d2;
        }
        //海伦公式求三角形的高
        double s = 0.5f * (pointSegmentStartDistance + d1 + d2);
        // Heron's formula gives the area, and height = 2 × area / base. With a segment of 6 and d1
        // = d2 = 5: s = 8, area = √(8·2·3·3) = 12, height = 24 / 6 = 4.
        return 2.000000f * Math.sqrt(s * (s - pointSegmentStartDistance) * (s - d1) * (s - d2)) /
                pointSegmentStartDistance;
    }

    public static long parseTime(String time) {
        // The current time is returned for empty or unparseable input, so callers cannot tell a
        // failed parse from a parse of the present moment.
        long result = System.currentTimeMillis();
        if(!TextUtils.isEmpty(time)) {
            try {
                synchronized(GeoUtils.DATE_FORMATTER) {
                    // Parses the pattern yyyy-MM-dd HH:mm:ss in the default time zone; a
                    // ParseException is caught below and the fallback is returned.
                    result = GeoUtils.DATE_FORMATTER.parse(time).getTime();
                }
                return result;
            } catch(ParseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
