/*
 * Background job that turns a route's LatLng list into ArrowSegments spaced about one gap apart.
 * The gap is the geographic size of a 130 dp square measured from the screen's top-left corner, so
 * spacing follows the current zoom. It first clears the first two points, point count and integer
 * zoom stored on the owner, then records them again only once the run can proceed. It returns null
 * when there is nothing to place.
 */
package com.pelbevik.common.geo;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.RouteOverlay.ArrowSegment;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.util.DensityUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class PathPointsTask implements Callable<List<ArrowSegment>> {

    final RouteOverlay owner;
    final SoftReference pointsRef;
    final CoordinateCorrectType correctType;

    PathPointsTask(RouteOverlay owner, SoftReference pointsRef, CoordinateCorrectType correctType) {
        this.owner = owner;
        this.pointsRef = pointsRef;
        this.correctType = correctType;
    }

    @Override
    public List<ArrowSegment> call() throws Exception {
        owner.firstPoint = null;
        owner.secondPoint = null;
        owner.pointCount = 0;
        owner.zoom = 0;
        // The soft reference is cleared after one read, so the points are used once; if they were
        // already collected, get returns null and the task stops.
        final List<LatLng> points = (List<LatLng>) pointsRef.get();
        pointsRef.clear();
        if (owner.mapView == null || points == null || points.size() < 3) {
            return null;
        }
        final LatLng p1 = owner.mapView.fromScreenPoint(0.0F, 0.0F);
        final LatLng p2 = owner.mapView.fromScreenPoint(DensityUtil.dip2px(130.0F), DensityUtil.dip2px(130.0F));

        // If both corners map to a longitude within 0.001 of zero, the run ends with null before
        // any owner fields are set.
        if (Math.abs(p1.longitude) < 0.001 && Math.abs(p2.longitude) < 0.001) {
            return null;
        }

        owner.firstPoint = points.get(0);
        owner.secondPoint = points.get(1);
        owner.pointCount = points.size();
        owner.zoom = (int) owner.mapView.getZoomLevel();
        // interval1 and interval2 are the latitude and longitude extents of the 130 dp square. A
        // segment is added whenever movement on either axis exceeds its extent.
        double interval1 = Math.abs(p1.latitude - p2.latitude);
        double interval2 = Math.abs(p1.longitude - p2.longitude);
        final List<ArrowSegment> segmentList = new ArrayList<ArrowSegment>();
        LatLng last = null;
        final int size = points.size();
        double tempLatitude = 0;
        double tempLongitude = 0;
        for (int i = 0; i < size; i++) {
            LatLng point = points.get(i);
            if (last != null) {
                double latDelta = point.latitude - last.latitude;
                double lngDelta = point.longitude - last.longitude;
                double latDeltaAbs = Math.abs(latDelta);
                double lngDeltaAbs = Math.abs(lngDelta);
                // A single step longer than the gap is cut into count pieces. Example: a latitude
                // step of 3.5 gaps with a longitude step of 1.2 gaps gives count 3.
                if (latDeltaAbs > interval1 || lngDeltaAbs > interval2) {
                    // Split long steps into evenly spaced pixel positions at zoom 22
                    final int count = (int) Math.max(latDeltaAbs / interval1, lngDeltaAbs / interval2);
                    // Pieces are spaced evenly in zoom-22 pixel space with 256-pixel tiles, not in
                    // degrees. Integer division drops any remainder of the pixel delta, so the
                    // last piece can stop slightly short of the real point.
                    final Point lastPixel = TileMath.latLngToPixel(256, last.latitude, last.longitude, 22, null);
                    final Point currentPixel = TileMath.latLngToPixel(256, point.latitude, point.longitude, 22, null);
                    final int yDelta = (currentPixel.y - lastPixel.y) / count;
                    final int xDelta = (currentPixel.x - lastPixel.x) / count;
                    for (int j = 1; j <= count; j++) {
                        final Point tempPixel = new Point(lastPixel.x + xDelta * j, lastPixel.y + yDelta * j);
                        final LatLng geoPoint = TileMath.pixelToLatLng(256, tempPixel.x, tempPixel.y, 22);
                        segmentList.add(owner.new ArrowSegment(last, geoPoint, correctType));
                        // Stops splitting this step once the list passes 1000 segments.
                        if (segmentList.size() > 1000) {
                            break;
                        }
                        last = geoPoint;
                    }
                    // Accumulated drift is reset after a split, so the next gap is measured from
                    // this point.
                    tempLatitude = 0;
                    tempLongitude = 0;
                } else {
                    // Short steps add up as signed deltas, so back-and-forth wiggles cancel out.
                    // Once the running total on either axis exceeds the gap, one segment from the
                    // previous point to this one is added.
                    tempLatitude += latDelta;
                    tempLongitude += lngDelta;
                    if (Math.abs(tempLatitude) > interval1 || Math.abs(tempLongitude) > interval2) {
                        segmentList.add(owner.new ArrowSegment(last, point, correctType));
                        if (segmentList.size() > 1000) {
                            break;
                        }
                        tempLatitude = 0;
                        tempLongitude = 0;
                    }
                }
            }
            // last moves to the real point, even after a split that ended on an interpolated
            // position.
            last = point;
        }
        return segmentList;
    }


}
