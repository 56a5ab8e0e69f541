/*
 * Runnable that applies the owner's current map view again and then updates its rotation.
 */
package com.pelbevik.common.map.marker;

class CircleRefreshRunnable implements Runnable {
    final LocationOverlay owner;

    CircleRefreshRunnable(LocationOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setMapView(owner.mapView);
        owner.updateRotation();
    }

}
