// Stands in for the AMap 3D map SDK's TileOverlay: keeps its visibility; asks its provider for no tiles,
// as nothing is drawn.
package com.amap.api.maps.model;

import java.util.List;

public final class TileOverlay extends BaseOverlay {
    private boolean visible;

    public TileOverlay(List<Object> owner, TileOverlayOptions options) {
        super(owner);
        visible = options.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
