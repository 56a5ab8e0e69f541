/*
 * Abstract polygon overlay with chained setters for stroke and fill color, outline width and
 * coordinate type. Two methods replace or append vertex lists given in a stated
 * CoordinateCorrectType, and each setter returns PolygonOverlay.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.model.CoordinateCorrectType;

import java.util.List;

public abstract class PolygonOverlay extends MapOverlay {

    public abstract PolygonOverlay setColors(int strokeColor, int fillColor);

    public abstract PolygonOverlay setCoordinateType(CoordinateCorrectType coordinateType);

    public abstract PolygonOverlay setPoints(List<LatLng> latLngList, CoordinateCorrectType coordinateType);

    public abstract PolygonOverlay setWidth(int width);

    public abstract PolygonOverlay addPoints(List<LatLng> latLngList, CoordinateCorrectType coordinateType);
}
