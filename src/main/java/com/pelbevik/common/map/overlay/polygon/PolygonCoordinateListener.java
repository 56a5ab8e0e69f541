/*
 * Forwards a change of the map's coordinate type to its PolygonOverlay through setCoordinateType,
 * passing only the new type; PolygonOverlay registers it on the map view when it creates its
 * polygon.
 */
package com.pelbevik.common.map.overlay.polygon;

import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;

class PolygonCoordinateListener implements OnCoordinateTypeChangeListener {
    final PolygonOverlay owner;

    PolygonCoordinateListener(PolygonOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onCoordinateTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
        owner.setCoordinateType(newType);
    }
}
