// Stands in for the AMap 3D map SDK's MultiPointOverlay: many points under one icon; draws nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOverlay extends BaseOverlay {
    private List<MultiPointItem> items = new ArrayList<>();

    /**
     * The options are ignored here, while the SDK draws every item with their icon and anchor.
     */
    public MultiPointOverlay(List<Object> owner, MultiPointOverlayOptions options) {
        super(owner);
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = new ArrayList<>(items);
    }
}
