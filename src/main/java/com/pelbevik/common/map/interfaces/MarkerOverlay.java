/*
 * Abstract overlay for a single map marker. It holds a MarkerOptions builder and the placed
 * Marker, and declares setters for anchor, position, style, icon, title, rotation, dragging, info
 * window offset and flatness, each returning MarkerOverlay so calls can be chained.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbevik.common.map.model.MarkerIconInfo;

/**
 * 接口：
 *      标记图层覆盖物
 */
public abstract class MarkerOverlay extends MapOverlay {

    /**
     * Final, so one options instance lasts for the overlay's whole life; only its contents change.
     */
    public final com.amap.api.maps.model.MarkerOptions markerOptions = new com.amap.api.maps.model.MarkerOptions();
    /**
     * Null until a subclass assigns the placed marker.
     */
    public Marker marker;

    public abstract MarkerOverlay setAnchor(float anchorX, float anchorY);
    public abstract MarkerOverlay setPosition(LatLng latLng);
    public abstract MarkerOverlay setStyle(MarkerIconInfo markerInfo);
    public abstract MarkerOverlay setIcon(Object imgRes);
    public abstract MarkerOverlay setTitle(String title, String snippet);
    public abstract MarkerOverlay setRotation(int rotate);
    public abstract MarkerOverlay setDraggable(boolean draggable);
    public abstract MarkerOverlay setInfoWindowOffset(int offsetY);
    public abstract MarkerOverlay setFlat(boolean isFlat);

    public abstract LatLng getPosition();

}
