/*
 * Point wrapper that exposes one fixed LatLng through PositionedLatLng. DistanceMeasure.addPoints
 * creates one per coordinate in a batch. setLatLng leaves the position as it is, and every
 * instance reports position id 0.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.interfaces.PositionedLatLng;

class BatchPoint implements PositionedLatLng{
    final LatLng position;
    final DistanceMeasure owner;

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

    BatchPoint(DistanceMeasure owner, LatLng position) {
        this.owner = owner;
        this.position = position;
    }
}
