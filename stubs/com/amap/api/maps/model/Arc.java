// Stands in for the AMap 3D map SDK's Arc overlay: sits in the map's overlay list; draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public final class Arc extends BaseOverlay {
    /**
     * The options are ignored here, while the SDK draws the arc they describe.
     */
    public Arc(List<Object> owner, ArcOptions options) {
        super(owner);
    }
}
