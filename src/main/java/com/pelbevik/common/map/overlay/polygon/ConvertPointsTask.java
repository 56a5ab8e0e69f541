package com.pelbevik.common.map.overlay.polygon;

import com.pelbevik.common.geo.CoordinateConverter2;
import com.pelbevik.common.map.model.CoordinateCorrectType;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Run by Tasks.executeThen. It converts points from type into the owner's current coordType on a
 * task thread; PolygonUpdateContinuation appends them on the UI thread.
 */
class ConvertPointsTask implements Callable<Object> {
    final PolygonOverlay owner;
    final List           points;
    final CoordinateCorrectType type;

    ConvertPointsTask(PolygonOverlay owner, List points, CoordinateCorrectType type) {
        this.owner = owner;
        this.points = points;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        return CoordinateConverter2.convertCoordinates(points, type, owner.coordType);
    }
}
