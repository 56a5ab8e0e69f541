/*
 * Converts LatLng lists between CoordinateCorrectType frames using GeoUtils.convertCoordinate.
 * Lists of up to 100 points convert every point. Longer lists convert a point only after the path
 * has moved far enough, and shift the points in between by the last measured offset. The
 * four-argument form, when beforeConvert is true, lets the target type choose the actual target
 * for each point and converts every point.
 */
package com.pelbevik.common.geo;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.model.CoordinateCorrectType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CoordinateConverter2 {

    public static List<LatLng> convertCoordinates(List<LatLng> points, CoordinateCorrectType from,
            CoordinateCorrectType to) {
        if (points == null) {
            return new LinkedList<LatLng>();
        }
        final List<LatLng> mapPoints = new ArrayList<LatLng>(points.size());

        // Equal or missing types return the caller's own list rather than a new one, so later
        // changes to the result also change the input.
        if (from == null || to == null || from.ordinal() == to.ordinal()) {
            return points;
        }

        final int size = points.size();
        if (size == 0) {
            return mapPoints;
        }

        // Up to 100 points, every point is converted exactly.
        if (size <= 100) {
            mapPoints.add(GeoUtils.convertCoordinate(points.get(0), from, to));
            for (int i = 1, length = points.size(); i < length; i++) {
                mapPoints.add(GeoUtils.convertCoordinate(points.get(i), from, to));
            }
            return mapPoints;
        }

        LatLng p1 = points.get(0);
        LatLng p2 = GeoUtils.convertCoordinate(p1, from, to);

        double deltaLatitude = p2.latitude - p1.latitude;
        double deltaLongitude = p2.longitude - p1.longitude;

        // Long paths reuse the last conversion offset until the point has moved far enough
        mapPoints.add(p2);
        for (int i = 1, length = points.size(); i < length; i++) {
            p2 = points.get(i);
            // Manhattan distance in degrees from the last point that was actually converted.
            // Example: moving 0.006 in latitude and 0.005 in longitude gives 0.011, which is over
            // 0.01. That point is then converted, refreshes the offset and becomes the new
            // reference.
            double distance = Math.abs(p2.latitude - p1.latitude) + Math.abs(p2.longitude - p1.longitude);

            if (distance > 0.01) {
                LatLng converted = GeoUtils.convertCoordinate(p2, from, to);
                deltaLatitude = converted.latitude - p2.latitude;
                deltaLongitude = converted.longitude - p2.longitude;
                p1 = p2;
            }
            // Every point, including a freshly converted one, is rebuilt from the offset; for a
            // converted point this equals its conversion up to floating-point rounding.
            p2 = new LatLng(p2.latitude + deltaLatitude, p2.longitude + deltaLongitude, false);
            mapPoints.add(p2);
        }

        return mapPoints;
    }

    public static List<LatLng> convertCoordinates(List<LatLng> points, CoordinateCorrectType from,
            CoordinateCorrectType to, boolean beforeConvert) {
        if (!beforeConvert) {
            return convertCoordinates(points, from, to);
        }

        if (points == null) {
            return new LinkedList<LatLng>();
        }
        final List<LatLng> mapPoints = new ArrayList<LatLng>(points.size());

        if (from == null || to == null) {
            return points;
        }

        for (int i = 0, length = points.size(); i < length; i++) {
            LatLng p1 = points.get(i);
            // to.correct chooses the target type for each point from that point, its source type
            // and the flag. Unlike the three-argument form, equal from and to are not returned
            // early.
            mapPoints.add(GeoUtils.convertCoordinate(p1, from, to.correct(p1, from, beforeConvert)));
        }

        return mapPoints;
    }

}
