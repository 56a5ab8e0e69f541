/*
 * Point wrapper that exposes one fixed LatLng through PositionedLatLng. DistanceMeasure.addPoint
 * creates one for each single added point. setLatLng leaves the position as it is, and every
 * instance reports position id 0.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.interfaces.PositionedLatLng;

class SinglePoint implements PositionedLatLng {
    final DistanceMeasure owner;
    final LatLng position;

    SinglePoint(DistanceMeasure owner, final LatLng position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void setLatLng(LatLng latLng) {
    }

    @Override
    public LatLng getLatLng() {
        return position;
    }

    @Override
    public int getPositionId() {
        return 0;
    }
}
