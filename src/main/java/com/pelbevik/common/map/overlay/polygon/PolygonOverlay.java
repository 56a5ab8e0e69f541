/*
 * Draws one filled polygon from points stored in their source coordinate type, converting them to
 * the map's current type before drawing. setPoints replaces the points and addPoints appends them,
 * converting off the UI thread through ConvertPointsTask and PolygonUpdateContinuation when their
 * type differs. Both redraw through refreshPoints and buildPoints, then update the live polygon or
 * call onMapReady. onMapReady creates the polygon once the map is ready and options hold at least
 * two points; style setters write both options and any live polygon.
 */
package com.pelbevik.common.map.overlay.polygon;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.pelbevik.common.geo.CoordinateConverter2;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.task.Tasks;

import java.util.LinkedList;
import java.util.List;

/**
 * 面叠加物，多边形绘制
 */
public class PolygonOverlay extends com.pelbevik.common.map.interfaces.PolygonOverlay {
    /**
     * Null until onMapReady creates it and again after remove; several methods choose between
     * updating it and calling onMapReady on that basis.
     */
    Polygon                     polygon;
    /**
     * Style and points used to create the polygon; refreshPoints refills its point list from
     * buildPoints.
     */
    private PolygonOptions      options = new PolygonOptions();
    /**
     * Volatile because ConvertPointsTask reads coordType from a task thread.
     */
    volatile List<LatLng>       points;
    /**
     * Type the stored points are in; null until points are set, after which refreshPoints relabels
     * it to the map's type when it converts them.
     */
    volatile CoordinateCorrectType coordType;
    private OnCoordinateTypeChangeListener listener = new PolygonCoordinateListener(this);

    /**
     * 新建多边形覆盖物
     *
     * @param fillColor 填充色
     * @param strokeColor 线条颜色
     * @param strokeWidth 线条宽度
     */
    public PolygonOverlay(int fillColor, int strokeColor, int strokeWidth) {
        // setWidth stores its argument as the fill color, so the constructor's fillColor goes
        // there; the z-index starts at 40.
        this.setWidth(fillColor).setColors(strokeColor, strokeWidth).setZIndex(40);
    }

    /**
     * 刷新位置
     */
    final void refreshPoints() {
        // When the map's type differs from the stored one, the stored points are converted and
        // relabelled, so later calls convert nothing; either way the options' points are refilled.
        // Skipped without a map view, points or type.
        if (mapView != null && coordType != null && points != null) {
            CoordinateCorrectType mCoordinateType = mapView.getCorrectedGps(null, null);

            if (coordType.ordinal() != mCoordinateType.ordinal()) {
                this.points = CoordinateConverter2.convertCoordinates(points, coordType, mCoordinateType);
                this.coordType = mCoordinateType;
                options.getPoints().clear();
                options.addAll(buildPoints());
            } else {
                options.getPoints().clear();
                options.addAll(buildPoints());
            }
        }
    }

    /**
     * Targets the map's type, or gps without a map view; the last argument passes whether the tile
     * source reports a Google host.
     */
    final List<LatLng> buildPoints() {
        return CoordinateConverter2.convertCoordinates(points, coordType,
                mapView != null ? mapView.getCorrectedGps(null, null) : CoordinateCorrectType.gps,
                mapView != null && mapView.getTileAttribute().hasGoogleHost());
    }

    @Override
    protected void onMapReady() {
        // Refills options from the stored points before checking them, so points set before
        // attaching are drawn.
        if (mapView != null && mapView.isMapReady() && polygon == null)
            refreshPoints();
        // Fewer than two points never create a polygon.
        if (mapView != null && mapView.isMapReady() && options.getPoints() != null && options.getPoints().size() > 1) {
            if (polygon == null) {
                if (mapView != null && polygon == null) {
                    polygon = mapView.addPolygon2(options);
                }
                // Added only when the polygon is first created, so it is registered once per
                // created polygon.
                mapView.addMapClickCallback(listener);
            }
        }
    }

    @Override
    public int getZIndex() {
        return (int) options.getZIndex();
    }

    @Override
    public void remove() {
        // A map view must be set here, as it is used before any null check.
        mapView.removeMapClickCallback(listener);
        if (polygon != null) {
            polygon.remove();
            polygon = null;
            options.getPoints().clear();
        }
        mapView = null;
    }

    @Override
    public com.pelbevik.common.map.interfaces.PolygonOverlay setPoints(List<LatLng> latLngs, CoordinateCorrectType latLngType) {
        points = latLngs;
        coordType = latLngType;
        // Fewer than two points or a null type clears the drawn shape but still stores the
        // arguments; the list is kept by reference, not copied.
        if (latLngs == null || latLngs.size() < 2 || latLngType == null) {
            options.getPoints().clear();
            if (polygon != null)
                polygon.setPoints(new LinkedList<LatLng>());
            return this;
        }

        if (mapView != null) {
            refreshPoints();
            if (polygon != null)
                polygon.setPoints(buildPoints());
            else
                onMapReady();
        }
        return this;
    }

    @Override
    public MapOverlay setZIndex(int zIndex) {
        options.zIndex(zIndex);
        if (polygon != null) {
            polygon.setZIndex(zIndex);
        }
        return this;
    }

    @Override
    public MapOverlay setVisible(boolean visible) {
        options.visible(visible);
        if (polygon != null)
            polygon.setVisible(visible);
        return this;
    }

    @Override
    public com.pelbevik.common.map.interfaces.PolygonOverlay setWidth(int width) {
        options.fillColor(width);
        if (polygon != null)
            polygon.setFillColor(width);
        return this;
    }

    @Override
    public com.pelbevik.common.map.interfaces.PolygonOverlay addPoints(List<LatLng> latLngs, CoordinateCorrectType latLngType) {
        if (latLngs == null || latLngs.size() < 1 || latLngType == null) {
            return this;
        }

        // 未添加过任何点，无需转换
        if (points == null) {
            // The first batch is copied, so later appends leave the caller's list untouched.
            points = new LinkedList<>(latLngs);
            coordType = latLngType;

            if (mapView != null) {
                refreshPoints();
                if (polygon != null)
                    polygon.setPoints(buildPoints());
                else
                    onMapReady();
            }
        } else {
            // 坐标系相同，直接添加
            if (latLngType.ordinal() == coordType.ordinal()) {
                points.addAll(latLngs);
                if (mapView != null) {
                    refreshPoints();
                    if (polygon != null)
                        polygon.setPoints(buildPoints());
                    else
                        onMapReady();
                }
            }
            // 坐标系不一样，需要异步转换
            else {
                // Conversion runs on a task thread; the continuation appends the result and
                // redraws.
                Tasks.executeThen(new ConvertPointsTask(this, latLngs, latLngType), new PolygonUpdateContinuation(this));
            }
        }
        return this;
    }

    @Override
    public com.pelbevik.common.map.interfaces.PolygonOverlay setCoordinateType(CoordinateCorrectType type) {
        // Does nothing until a polygon exists; otherwise converts points to the map's type and
        // redraws.
        if (polygon != null) {
            refreshPoints();
            if(polygon !=null) {
                polygon.setPoints(buildPoints());
            } else
                onMapReady();
        }
        return this;
    }

    @Override
    public com.pelbevik.common.map.interfaces.PolygonOverlay setColors(int colorText, int strokeWidth) {
        // colorText is applied as the stroke color.
        options.strokeColor(colorText);
        options.strokeWidth(strokeWidth);
        if (polygon != null) {
            polygon.setStrokeColor(colorText);
            polygon.setStrokeWidth(strokeWidth);
        }
        return this;
    }
}
