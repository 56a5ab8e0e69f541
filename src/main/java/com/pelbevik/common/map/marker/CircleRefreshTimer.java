/*
 * Compass heading listener for a LocationOverlay. It triggers rotation updates at most once per
 * 100 ms, and only while the map view exists but reports that it is not loaded. Once the map view
 * is gone, it stops the compass.
 */
package com.pelbevik.common.map.marker;

import com.pelbevik.common.util.CompassSensor;

class CircleRefreshTimer implements CompassSensor.HeadingListener {
    private long lastUpdate;
    final LocationOverlay owner;

    CircleRefreshTimer(LocationOverlay owner) {
        this.owner = owner;
        this.lastUpdate = 0;
    }

    @Override
    public void onHeadingChanged(final float degree) {
        if (owner.mapView != null && !owner.mapView.isMapLoaded()) {
            long now = System.currentTimeMillis();
            // A strict greater-than throttle. After an update at 0 ms, events at 40 ms and 80 ms
            // are skipped and the event at 120 ms passes.
            if (now - lastUpdate > 100) {
                lastUpdate = now;
                owner.updateRotation();
            }
        }
        if (owner.mapView == null) {
            owner.stopCompass();
        }
    }
}
