// Stands in for the AMap 3D map SDK's Polygon: keeps what is set on it; draws nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends BaseOverlay {
    private final PolygonOptions o;

    public Polygon(List<Object> owner, PolygonOptions options) {
        super(owner);
        o = options.copy();
    }

    public void setPoints(List<LatLng> points) {
        o.points = new ArrayList<>(points);
    }

    public void setFillColor(int color) {
        o.fillColor = color;
    }

    public void setStrokeColor(int color) {
        o.strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        o.strokeWidth = width;
    }

    public void setZIndex(float zIndex) {
        o.zIndex = zIndex;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }
}
