/*
 * Abstract drawing aid for a path: a point list, a filled polygon, a solid line through the
 * points, a dashed line closing the last point to the first, and one vertex marker per point.
 * Every change to the points through addPoint, addPoints, removeLast or reset calls onMapReady,
 * which creates any missing map object and then redraws all of them from the list. Layers stack by
 * z-index: polygon at zIndex, both lines one above, markers two above. Subclasses choose each
 * vertex icon through createMarker.
 */
package com.pelbevik.common.map.overlay.polygon;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.cache.overlay.amap.AmapLine;
import com.pelbevik.common.map.marker.BaseMarker;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.MarkerIconInfo;
import com.pelbevik.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 路径图标绘制器，模板，请继承使用
 */
public abstract class PathOverlay extends MapOverlay {
    /**
     * Declared as a List but backed by a Stack; only list methods are used, so points stay in
     * insertion order. getPoints hands out this same list.
     */
    protected final List<LatLng>  points = new Stack<LatLng>();
    protected       PolygonOverlay polygonOverlay = null;
    protected       AmapLine      lineOverlay = null;
    protected       AmapLine      closingLine = null;
    protected final List<BaseMarker> markers    = new LinkedList<>();
    private         int fillColor = 0;
    private         int strokeColor = Color.RED;
    private         int zIndex = 40;
    private         boolean  visible = true;

    public PathOverlay(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    @Override
    protected void onMapReady() {
        // Points added before a map view is set are kept and drawn on a later onMapReady.
        if (mapView == null) {
            return;
        }

        if (polygonOverlay == null) {
            // Stroke color 0 is fully transparent, so only the fill shows; the visible outline
            // comes from lineOverlay.
            polygonOverlay = new PolygonOverlay(fillColor, 0, 1);
            polygonOverlay.setZIndex(zIndex);
            polygonOverlay.setVisible(visible);
            polygonOverlay.attach(mapView);
        }
        if (lineOverlay == null) {
            lineOverlay = new AmapLine(strokeColor, (int) DensityUtil.dpToPx(2));
            lineOverlay.setDashed(false);
            lineOverlay.setVisible(visible);
            lineOverlay.setZIndex(zIndex + 1);
            lineOverlay.attach(mapView);
        }
        if (closingLine == null) {
            closingLine = new AmapLine(strokeColor, (int) DensityUtil.dpToPx(2));
            closingLine.setDashed(true);
            closingLine.setVisible(visible);
            closingLine.attach(mapView);
            closingLine.setZIndex(zIndex + 1);
        }
        // 更新点
        polygonOverlay.setPoints(points, CoordinateCorrectType.gps);
        lineOverlay.setPoints(points, CoordinateCorrectType.gps);
        // With two or more points the dashed line runs from the last point back to the first; e.g.
        // points A, B, C give the segment C to A. With zero or one point it receives the list
        // itself.
        if (points.size() > 1) {
            List<LatLng> closing = new ArrayList<>(2);
            closing.add(points.get(points.size() - 1));
            closing.add(points.get(0));
            closingLine.setPoints(closing, CoordinateCorrectType.gps);
        } else {
            closingLine.setPoints(points, CoordinateCorrectType.gps);
        }
        // 更新点位
        if (markers.isEmpty() == false) {
            for (BaseMarker m : markers) {
                m.remove();
            }
            markers.clear();
        }
        int size = points.size();
        for (int i = 0; i < size; i++) {
            LatLng point = points.get(i);
            // createMarker receives the index and the total, e.g. 0 and 3 for the first of three
            // points.
            BaseMarker marker = new VertexMarker(this, point, createMarker(i, size, point), "", "", 0.5f, 0.5f);
            marker.setZIndex(zIndex + 2);
            marker.setVisible(visible);
            marker.attach(mapView);
            markers.add(marker);
        }
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void remove() {
        if (polygonOverlay != null) {
            polygonOverlay.remove();
            polygonOverlay = null;
        }
        if (lineOverlay != null) {
            lineOverlay.remove();
            lineOverlay = null;
        }
        if (closingLine != null) {
            closingLine.remove();
            closingLine = null;
        }
        for (BaseMarker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // The point list is left intact; since the map objects are nulled, a later onMapReady with
        // a map view builds them anew.
        this.mapView = null;
    }

    /**
     * 创建标记图标
     */
    public abstract MarkerIconInfo createMarker(int index, int count, LatLng point);

    /**
     * 重置点
     */
    public void reset() {
        // Clears the points and redraws at once, leaving empty lines and polygon and no markers.
        points.clear();
        onMapReady();
    }

    /**
     * 移除最后一个点
     */
    public void removeLast() {
        if (!points.isEmpty()) {
            // Removes by index, not by value, so only the newest entry goes even if the same point
            // appears earlier.
            points.remove(points.size() - 1);
            onMapReady();
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public MapOverlay setZIndex(int zIndex) {
        this.zIndex = zIndex;
        if (polygonOverlay != null)
            this.polygonOverlay.setZIndex(zIndex);
        if (lineOverlay != null)
            this.lineOverlay.setZIndex(zIndex + 1);
        if (closingLine != null)
            this.closingLine.setZIndex(zIndex + 1);
        for (BaseMarker marker : markers) {
            marker.setZIndex(zIndex + 2);
        }
        return this;
    }

    @Override
    public MapOverlay setVisible(boolean visible) {
        this.visible = visible;
        if (polygonOverlay != null)
            polygonOverlay.setVisible(visible);
        if (lineOverlay != null)
            lineOverlay.setVisible(visible);
        if (closingLine != null)
            closingLine.setVisible(visible);
        for (BaseMarker marker : markers) {
            marker.setVisible(visible);
        }
        return this;
    }

    public void addPoint(LatLng latLng) {
        points.add(latLng);
        onMapReady();
    }

    /**
     * Appends in order, copying the caller's elements into points.
     */
    public void addPoints(List<LatLng> points) {
        this.points.addAll(points);
        onMapReady();
    }
}
