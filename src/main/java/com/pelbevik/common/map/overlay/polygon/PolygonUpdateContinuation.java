package com.pelbevik.common.map.overlay.polygon;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs after ConvertPointsTask. It redraws, or creates, the polygon with the appended points,
 * unless the overlay has been removed.
 */
class PolygonUpdateContinuation implements Continuation<Object, Object> {
    final PolygonOverlay owner;

    PolygonUpdateContinuation(PolygonOverlay owner) {
        this.owner = owner;
    }

    @Override
    public Object then(Task<Object> task) throws Exception {
        if (owner.mapView != null) {
            owner.refreshPoints();
            if (owner.polygon != null) {
                owner.polygon.setPoints(owner.buildPoints());
            } else
                owner.onMapReady();
        }
        return null;
    }
}
