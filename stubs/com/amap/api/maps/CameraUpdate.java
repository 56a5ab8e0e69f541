// Stands in for the AMap 3D map SDK's CameraUpdate: a change of the camera, applied by
// AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.util.function.Function;

public final class CameraUpdate {
    final Function<AMap, CameraPosition> change;

    CameraUpdate(Function<AMap, CameraPosition> change) {
        this.change = change;
    }
}
