/*
 * Stores longitude first, while toLatLng passes latitude first to the map's LatLng.
 */
package com.pelbevik.lflk.model

import com.amap.api.maps.model.LatLng
import java.io.Serializable

data class Point(var lng: Double = 0.0, var lat: Double = 0.0) : Serializable {
    fun toLatLng() = LatLng(lat, lng, false)
}
