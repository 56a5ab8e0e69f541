// Stands in for the AMap 3D map SDK's Marker: keeps what is set on it; draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker extends BaseOverlay {
    private final MarkerOptions o;
    private Object object;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    public Marker(List<Object> owner, MarkerOptions options) {
        super(owner);
        o = options.copy();
    }

    public LatLng getPosition() {
        return o.position;
    }

    public void setPosition(LatLng position) {
        o.position = position;
    }

    public String getTitle() {
        return o.title;
    }

    public String getSnippet() {
        return o.snippet;
    }

    public BitmapDescriptor getIcon() {
        return o.icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        o.icon = icon;
    }

    public float getAnchorU() {
        return o.anchorU;
    }

    public float getAnchorV() {
        return o.anchorV;
    }

    public void setAnchor(float u, float v) {
        o.anchorU = u;
        o.anchorV = v;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return o.visible;
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
    }

    public float getZIndex() {
        return o.zIndex;
    }

    public void setZIndex(float zIndex) {
        o.zIndex = zIndex;
    }

    public void setRotateAngle(float rotateAngle) {
        o.rotateAngle = rotateAngle;
    }

    public void setFlat(boolean flat) {
        o.flat = flat;
    }

    public void setInfoWindowEnable(boolean enable) {
        o.infoWindowEnable = enable;
    }

    /** Puts the marker above all others. */
    public void setToTop() {
        o.zIndex = Float.MAX_VALUE;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    /** Nothing is drawn, so the animation has nothing to play: false, and no listener call. */
    public boolean startAnimation() {
        return false;
    }
}
