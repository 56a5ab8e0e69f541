package com.pelbevik.common.map.overlay.polygon;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs after ConvertPointsTask, on the UI thread. It appends the converted points (the owner's
 * points must already be non-null), then redraws, or creates, the polygon, unless the overlay has
 * been removed.
 */
class PolygonUpdateContinuation implements Continuation<Object, Object> {
    final PolygonOverlay owner;

    PolygonUpdateContinuation(PolygonOverlay owner) {
        this.owner = owner;
    }

    @Override
    public Object then(Task<Object> task) throws Exception {
        if (task.getResult() != null) {
            owner.points.addAll((List<LatLng>) task.getResult());
        }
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
