/*
 * Passes location callbacks to the map view. Every non-null accurate fix sets the cluster
 * overlay's location with an empty tag. While autoMoveToMyLocation is set and the distance check
 * passes, the map recenters on that fix once and the flag is cleared. The other three callbacks do
 * nothing.
 */
package com.pelbevik.common.map.view

import android.location.Location
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.location.LocationManager2

internal class LocationUpdateListener(private val mapView: PelbevikMapView):LocationManager2.LocationListener {
    override fun accurateLocationChanged(gpsLocation: Location?) {
        gpsLocation?.run {
            val point = GeoUtils.toLatLng(this)
            mapView.clusterOverlay?.setLocationAndTag(
                point,
                ""
            )
        }
        //如果是准备平移中心点
        if(mapView.autoMoveToMyLocation && gpsLocation != null ){
            //判断平移距离是否合适
            if(GeoUtils.distance(mapView.currentLocation,mapView.centerGpsPoint)<50){
                mapView.setCenter(GeoUtils.toLatLng(gpsLocation))
                //平移之后就不再平移了
                mapView.autoMoveToMyLocation = false
            }
        }
    }


    override fun betterLocationChanged(location: Location?) {
    }

    override fun gpsConnectChanged(isFixed: Boolean) {
    }

    override fun recordLocationChanged(location: Location?) {

    }
}
