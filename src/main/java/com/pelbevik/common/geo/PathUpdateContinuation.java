/*
 * Puts freshly built segments on the host after PathPointsTask ends, then clears loading and calls
 * refresh. segments is emptied first, so a null result leaves none. With no map view, loading
 * stays set.
 */
package com.pelbevik.common.geo;

import bolts.Continuation;
import bolts.Task;

import com.pelbevik.common.geo.RouteOverlay.ArrowSegment;

import java.util.List;

class PathUpdateContinuation implements Continuation<List<ArrowSegment>, Object> {

    final RouteOverlay host;

    PathUpdateContinuation(RouteOverlay host) {
        this.host = host;
    }

    @Override
    public Object then(Task<List<ArrowSegment>> task) throws Exception {
        host.segments.clear();
        if (host.mapView == null) {
            return null;
        }
        List<ArrowSegment> segmentList = task.getResult();
        if (segmentList != null) {
            host.segments.addAll(segmentList);
        }

        host.loading = false;
        host.refresh();

        return null;
    }

}
