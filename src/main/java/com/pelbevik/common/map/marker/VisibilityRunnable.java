/*
 * Runnable that applies a compass visibility flag to a LocationOverlay. It acts only when the flag
 * differs from the stored one, then pushes the change to the markers and the accuracy circle that
 * exist.
 */
package com.pelbevik.common.map.marker;

class VisibilityRunnable implements Runnable {
    final boolean visible;
    final LocationOverlay owner;

    VisibilityRunnable(LocationOverlay owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (owner.compassVisible != visible) {
            owner.compassVisible = visible;
            if (owner.compassMarker != null) {
                // The compass marker takes its value from getCompassVisible, while the arrow
                // marker uses the flag directly.
                owner.compassMarker.setVisible(owner.getCompassVisible());
            }
            if (owner.arrowMarker != null) {
                owner.arrowMarker.setVisible(visible);
            }
            if (owner.accuracyCircle != null) {
                owner.accuracyCircle.setVisible(false);
            }
        }
    }
}
