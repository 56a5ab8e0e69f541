// Stands in for the AMap 3D map SDK's NavigateArrow overlay: sits in the map's overlay list; draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public final class NavigateArrow extends BaseOverlay {
    /**
     * The options are ignored here, while the SDK draws the arrow they describe.
     */
    public NavigateArrow(List<Object> owner, NavigateArrowOptions options) {
        super(owner);
    }
}
