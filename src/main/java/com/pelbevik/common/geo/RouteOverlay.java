/*
 * Maintains arrow markers along a route on a BaseMapView and pushes the work onto Tasks background
 * chains. drawRoute either clears the route, skips when the start points, zoom and point count are
 * close to the stored values, or sets loading and hands the points to PathPointsTask followed by
 * PathUpdateContinuation. refresh starts a ViewportFilter then MarkerAddContinuation chain only
 * when segments exist and neither loading nor scheduled is set. With no map view or no segments,
 * it runs RefreshRunnable instead. The flags are volatile because callers and tasks read and write
 * them from different threads, and markers is locked while it is cleared.
 */
package com.pelbevik.common.geo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.map.interfaces.ILine;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.view.BaseMapView;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 地图上路线的箭头图标
 */
public class RouteOverlay {

    /**
     * Fixed zoom at which ArrowSegment projects endpoints to pixels.
     */
    private final int maxZoom;
    /**
     * Markers currently on the map; clearMarkers removes each one from the map and empties the
     * list while holding the list's monitor.
     */
    final List<Marker> markers;
    final List<ArrowSegment> segments;
    volatile boolean visible;
    volatile boolean loading;
    LatLng firstPoint;
    LatLng secondPoint;
    /**
     * Point count compared in drawRoute: a new list that grew by fewer than 6 from this value is
     * not recomputed.
     */
    volatile int pointCount;
    /**
     * Integer zoom level compared against the map's truncated zoom level in drawRoute.
     */
    volatile int zoom;
    /**
     * Set by refresh before it submits its chain, so later refresh calls queue nothing more while
     * it is set.
     */
    volatile boolean scheduled;
    BaseMapView mapView;
    volatile int anchorX;
    volatile int anchorY;

    public RouteOverlay(BaseMapView mapView, int anchorX, int anchorY) {
        super();
        this.visible = true;
        this.loading = false;
        this.firstPoint = null;
        this.secondPoint = null;
        this.pointCount = 0;
        this.zoom = 0;
        this.segments = new LinkedList<>();
        this.markers = new LinkedList<>();
        this.maxZoom = 22;
        this.scheduled = false;
        this.mapView = mapView;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * 清理图标
     */
    final void clearMarkers() {
        // Holding the list's lock keeps marker removal and the clear from interleaving with other
        // code that locks the same list.
        synchronized(this.markers) {
            if(!this.markers.isEmpty()) {
                Iterator<Marker> iterator = this.markers.iterator();
                while(iterator.hasNext()) {
                    Marker marker = iterator.next();
                    marker.remove();
                }
                this.markers.clear();
            }

        }

    }

    /**
     * 销毁
     */
    public void destroy() {
        this.clearRoute();
        this.mapView = null;
    }


    /**
     * refresh the overlays on the map according to the current view
     */
    public void refresh() {
        // A null mapView or an empty segment list falls through to RefreshRunnable.
        if(this.mapView != null && !this.segments.isEmpty()) {
            // While a path load or an earlier filter chain is pending, the call returns without
            // queuing more work.
            if(!this.loading && !this.scheduled) {
                this.scheduled = true;
                Tasks.executeThen(new ViewportFilter(this), new MarkerAddContinuation(this));
            }

            return;
        }

        Tasks.execute(new RefreshRunnable(this));
    }

    /**
     * 清空
     */
    public void clearRoute() {
        Tasks.execute(new ResetRunnable(this));
    }

    public void reset() {
        Tasks.execute(new RotateMarkersRunnable(this));
    }

    /**
     * 绘制路线
     *
     * @param points 点位集合
     */
    public void drawRoute(List<LatLng> points, CoordinateCorrectType correctType) {
        BaseMapView mapView = this.mapView;
        // Fewer than 3 points, no correction type, no map view or a zoom below 6 clears the route
        // instead of drawing it.
        if(points == null || points.size() < 3 || correctType == null || mapView == null || mapView.getZoomLevel() < 6f) {
            this.clearRoute();
        } else if(this.firstPoint != null && this.secondPoint != null && ((int)this.mapView.getZoomLevel()) == this.zoom && points
                .get
                        (0).latitude == this.firstPoint.latitude && points.get(0).longitude == this.firstPoint.longitude &&
                points
                .get(1).latitude == this.secondPoint.latitude && points.get(1).longitude == this.secondPoint.longitude && points
                .size() - this.pointCount < 6) {
            // 路线起点和缩放级别未变且点数变化不大，无需重新计算
        } else {
            // Reached when the first two points or the integer zoom changed, or the list grew by 6
            // or more; for example, a stored count of 100 skips a list of 105 points but
            // recomputes at 106.
            this.loading = true;
            // The task receives only a soft reference, so the list may be reclaimed under memory
            // pressure before the task reads it.
            SoftReference reference = new SoftReference(points);
            Tasks.executeThen(new PathPointsTask(this, reference, correctType), new PathUpdateContinuation(this));
        }

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Visibility and anchor changes take effect through refresh.
        this.refresh();
    }

    public void setAnchor(int anchorX, int anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.refresh();
    }

    /***
     * 箭头
     */
    class ArrowSegment {

        public ArrowSegment(LatLng p1, LatLng p2, CoordinateCorrectType correctType) {
            super();
            this.correctType = correctType;
            // Endpoints go into TileMath pixel space at maxZoom with 256-pixel tiles. Averaging
            // there and mapping back gives the midpoint in that projection rather than the average
            // of the degrees. Integer division truncates the mean by up to half a pixel.
            Point point1 = TileMath.latLngToPixel(256, p1.latitude, p1.longitude, RouteOverlay.this.maxZoom,
                    null);
            Point point2 = TileMath.latLngToPixel(256, p2.latitude, p2.longitude, RouteOverlay.this.maxZoom,
                    null);
            this.midpoint = TileMath.pixelToLatLng(256, (point1.x + point2.x) / 2, (point1.y + point2.y) /
                    2, RouteOverlay.this.maxZoom);
            // The midpoint is kept in the route's coordinate type and also converted to gps.
            this.correctedPoint = GeoUtils.convertCoordinate(this.midpoint, this.correctType, CoordinateCorrectType.gps);
            // Bearing from p1 to p2, truncated to whole degrees from 0 to 359.
            this.bearing = ((int)GeoUtils.bearing(p1.latitude, p1.longitude, p2.latitude, p2.longitude));
        }

        /**
         * 渲染箭头图标
         *
         * @param width   宽度
         * @param height  高度
         * @param forward 判断正反方向
         */
        public Bitmap renderArrow(int width, int height, boolean forward) {
            Bitmap arrow = ILine.createArrowBitmap(width, height);
            float scale = 1.500000f;
            // The canvas is 1.5 times the arrow in each dimension, so a 40×40 arrow gets a 60×60
            // canvas. A square arrow fits at any rotation, since 1.5 exceeds the √2 diagonal.
            Bitmap result = Bitmap.createBitmap(((int)(((float)arrow.getWidth()) * scale)), ((int)(((float)arrow
                    .getHeight()) * scale)), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            // Backward arrows turn an extra 180 degrees, wrapped with modulo; for example, bearing
            // 270 gives 90.
            int rotation = forward ? this.bearing : (this.bearing + 180) % 360;
            canvas.save();
            // Rotation is about the canvas center, and the save/restore pair limits it to this one
            // drawBitmap.
            canvas.rotate(((float)rotation), ((float)(result.getWidth() / 2)), ((float)(result.getHeight() / 2)));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Centers the arrow; in the 40-in-60 example, both offsets are (60 − 40) / 2 = 10.
            canvas.drawBitmap(arrow, ((float)((result.getWidth() - arrow.getWidth()) / 2)), ((float)((result
                    .getHeight() - arrow.getHeight()) / 2)), paint);
            canvas.restore();
            return result;
        }

        /**
         * Whole-degree bearing from the first point to the second, which sets the arrow rotation.
         */
        public int bearing;
        public CoordinateCorrectType correctType;
        /**
         * Midpoint converted to gps.
         */
        public LatLng correctedPoint;
        /**
         * Midpoint in the coordinate type the route was given in.
         */
        public LatLng midpoint;
    }
}
