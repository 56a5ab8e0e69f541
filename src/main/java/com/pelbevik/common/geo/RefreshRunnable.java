/*
 * Clears the host's markers only; segments and path fields are left as they are.
 */
package com.pelbevik.common.geo;

class RefreshRunnable implements Runnable {

    final RouteOverlay host;

    RefreshRunnable(RouteOverlay host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.clearMarkers();
    }

}
