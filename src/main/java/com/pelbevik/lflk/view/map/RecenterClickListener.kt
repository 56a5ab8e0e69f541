/*
 * Used by MapViewWithButton.addZoomButton: on click, centers the map on the accurate location from
 * LocationManager2, and leaves the map unchanged when that location is null.
 */
package com.pelbevik.lflk.view.map

import android.view.View
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.location.LocationManager2

internal class RecenterClickListener(private val mapView: MapViewWithButton) : View.OnClickListener {

    override fun onClick(v: View) {
        val loc = LocationManager2.getInstance().accurateLocation
        if (loc != null) {
            mapView.setCenter(GeoUtils.toLatLng(loc))
        }
    }
}
