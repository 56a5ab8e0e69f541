/*
 * Coordinate-type listener that keeps a shown BaseMarker in the right place. On a change it
 * recomputes the display position through syncPosition and moves the live marker there. Nothing
 * happens before the marker exists.
 */
package com.pelbevik.common.map.marker;

import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;

class MarkerCorrectListener implements OnCoordinateTypeChangeListener {
    final BaseMarker marker;

    MarkerCorrectListener(BaseMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onCoordinateTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
        if (marker.marker != null) {
            marker.syncPosition();
            if (marker.marker != null) {
                marker.marker.setPosition(marker.markerOptions.getPosition());
            }
        }
    }
}
