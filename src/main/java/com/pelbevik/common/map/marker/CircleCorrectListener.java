/*
 * Coordinate-type listener for a LocationOverlay. When the map's correction type changes, it
 * re-centres the accuracy circle by converting the stored GPS location to the type the map now
 * reports for it. It does nothing while the map view, the circle or the location is missing.
 */
package com.pelbevik.common.map.marker;

import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;

class CircleCorrectListener implements OnCoordinateTypeChangeListener {
    final LocationOverlay owner;

    CircleCorrectListener(LocationOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onCoordinateTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
        if (owner.mapView != null && owner.accuracyCircle != null) {
            if (owner.location != null) {
                owner.accuracyCircle.setCenter(GeoUtils.convertCoordinate(owner.location, CoordinateCorrectType.gps, owner.mapView.getCorrectedGps(owner.location, CoordinateCorrectType.gps)));
            }
        }
    }
}
