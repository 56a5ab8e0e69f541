// Stands in for the AMap 3D map SDK's Text overlay: sits in the map's overlay list; draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public final class Text extends BaseOverlay {
    /**
     * The options are dropped, unlike AMap's Text, which keeps its text and position.
     */
    public Text(List<Object> owner, TextOptions options) {
        super(owner);
    }
}
