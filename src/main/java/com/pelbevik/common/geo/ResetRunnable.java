/*
 * Clears markers and segments and zeroes the path fields that PathPointsTask records, returning
 * the host to its empty state.
 */
package com.pelbevik.common.geo;

class ResetRunnable implements Runnable {

    final RouteOverlay host;

    ResetRunnable(RouteOverlay host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.clearMarkers();
        host.segments.clear();
        host.firstPoint = null;
        host.secondPoint = null;
        host.pointCount = 0;
        host.zoom = 0;
    }

}
