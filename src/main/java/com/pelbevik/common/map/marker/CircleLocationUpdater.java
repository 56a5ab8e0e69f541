/*
 * Runnable that sizes and places a LocationOverlay's accuracy circle, using the latest accurate
 * location for the radius and the overlay's stored location for the centre.
 */
package com.pelbevik.common.map.marker;

import android.location.Location;

import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.common.map.model.CoordinateCorrectType;

class CircleLocationUpdater implements Runnable {
    final LocationOverlay owner;

    CircleLocationUpdater(LocationOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.accuracyCircle != null && owner.location != null) {
            Location gpsLocation = LocationManager2.getInstance().getAccurateLocation();
            double radius = 0;
            // The radius is the reported accuracy in meters, but only when it is above 10.
            // Accuracy 8 gives radius 0, accuracy 25 gives 25, and no location also gives 0.
            if (gpsLocation != null && gpsLocation.getAccuracy() > 10) {
                radius = gpsLocation.getAccuracy();
            }
            owner.accuracyCircle.setRadius(radius);
            // The centre is the stored location converted from GPS to the map's corrected type,
            // the same way CircleCorrectListener does it.
            owner.accuracyCircle.setCenter(GeoUtils.convertCoordinate(owner.location, CoordinateCorrectType.gps, owner.mapView.getCorrectedGps(owner.location, CoordinateCorrectType.gps)));
        }
    }
}
