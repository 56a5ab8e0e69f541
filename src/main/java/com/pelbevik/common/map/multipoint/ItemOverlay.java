/*
 * Abstract overlay that draws one PageMarker per item of a list, with icon, title and snippet
 * supplied by subclasses. setItems and onMapReady both rebuild every marker from the current
 * items. The style setters store a value and push it to markers already drawn, so later rebuilds
 * reuse it. Clicks reach onItemClick through each marker's MarkerClickListener.
 */
package com.pelbevik.common.map.multipoint;

import com.pelbevik.common.map.marker.BaseMarker;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.interfaces.PositionedLatLng;
import com.pelbevik.common.map.model.MarkerIconInfo;

import java.util.LinkedList;
import java.util.List;

public abstract class ItemOverlay<E extends PositionedLatLng> extends MapOverlay {
    /**
     * Markers now on the map, in item order; emptied and refilled by every rebuild.
     */
    private final List<BaseMarker> overlays = new LinkedList<BaseMarker>();
    private List<E>  items;
    private float    anchorX = 0.5F;
    private float    anchorY = 1.0F;
    private Object   tag;
    private int zIndex  = 60;
    private boolean  visible = true;
    boolean  clickable = true;

    public ItemOverlay(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * Removes all old markers first, so markers never pile up across calls; new ones are made only
     * when both a map view and items are present, so a null list or no map leaves the overlay
     * empty.
     */
    private void rebuild() {
        for (BaseMarker m : overlays) {
            m.remove();
        }
        overlays.clear();
        if (mapView != null && items != null) {
            for (E item : items) {
                PageMarker marker = new PageMarker(this, item.getLatLng(), getIcon(item), getSnippet(item), getTitle(item), zIndex, item);
                marker.setAnchor(anchorX, anchorY);
                marker.setVisible(visible);
                // The shared tag goes to setIcon for each new marker, as setTag does for live
                // ones.
                marker.setIcon(tag);
                marker.attach(mapView);
                overlays.add(marker);
            }
        }
    }

    @Override
    protected void onMapReady() {
        rebuild();
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void remove() {
        for (BaseMarker m : overlays) {
            m.remove();
        }
        overlays.clear();
        // Items and map view are cleared too, so a later onMapReady or setItems draws nothing
        // until a map view is set again.
        this.items = null;
        this.mapView = null;
    }

    public List<E> getItems() {
        return items;
    }

    @Override
    public MapOverlay setZIndex(int zIndex) {
        this.zIndex = zIndex;
        for (BaseMarker marker : overlays) {
            marker.setZIndex(zIndex);
        }
        return this;
    }

    /**
     * Read by each marker's click listener at the click, so live markers follow it at once.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public MapOverlay setVisible(boolean visible) {
        this.visible = visible;
        for (BaseMarker marker : overlays) {
            marker.setVisible(visible);
        }
        return this;
    }

    public MapOverlay setTag(Object iconRes) {
        this.tag = iconRes;
        for (BaseMarker m : overlays) {
            m.setIcon(iconRes);
        }
        return this;
    }

    /**
     * Keeps the caller's list itself, not a copy; rebuild runs at once, so without a map view only
     * the list is stored and markers appear at onMapReady.
     */
    public void setItems(List<E> items) {
        this.items = items;
        rebuild();
    }

    public MapOverlay setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        for (BaseMarker marker : overlays) {
            marker.setAnchor(anchorX, anchorY);
        }
        return this;
    }

    protected abstract String getTitle(E item);

    protected abstract MarkerIconInfo getIcon(E item);

    protected abstract String getSnippet(E item);

    protected abstract void onItemClick(E item);
}
