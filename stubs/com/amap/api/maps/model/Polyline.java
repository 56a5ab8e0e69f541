// Stands in for the AMap 3D map SDK's Polyline: keeps what is set on it; draws nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends BaseOverlay {
    private final PolylineOptions o;

    public Polyline(List<Object> owner, PolylineOptions options) {
        super(owner);
        o = options.copy();
    }

    public void setPoints(List<LatLng> points) {
        o.points = new ArrayList<>(points);
    }

    public void setColor(int color) {
        o.color = color;
    }

    public void setWidth(float width) {
        o.width = width;
    }

    public void setZIndex(float zIndex) {
        o.zIndex = zIndex;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    public void setTransparency(float transparency) {
        o.transparency = transparency;
    }
}
