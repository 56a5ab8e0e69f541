// Stands in for the AMap 3D map SDK's GroundOverlay (an image on a box of the map): sits in the map's
// overlay list until destroyed; draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public final class GroundOverlay extends BaseOverlay {
    /**
     * The options are ignored here, while the SDK lays their image over their bounds.
     */
    public GroundOverlay(List<Object> owner, GroundOverlayOptions options) {
        super(owner);
    }

    public void destroy() {
        remove();
    }
}
