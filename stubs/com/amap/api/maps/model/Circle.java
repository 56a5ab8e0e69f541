// Stands in for the AMap 3D map SDK's Circle: keeps what is set on it; draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle extends BaseOverlay {
    private final CircleOptions o;

    public Circle(List<Object> owner, CircleOptions options) {
        super(owner);
        o = options.copy();
    }

    public void setCenter(LatLng center) {
        o.center = center;
    }

    public void setRadius(double radius) {
        o.radius = radius;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }
}
