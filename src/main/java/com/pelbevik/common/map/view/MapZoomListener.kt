/*
 * Adapts a MapViewWithFloatView's AMap to ZoomCtrlView's listener. The getters return camera zoom
 * and level limits, or zero when the map is absent. setZoom moves the camera straight to the
 * level, and show and onZoomEnd toggle continuous changing while hiding the zoom button during a
 * drag.
 */
package com.pelbevik.common.map.view

import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.livinglifetechway.k4kotlin.orZero

class MapZoomListener(private val mapView: MapViewWithFloatView) : ZoomCtrlView.ZoomListener {

    override fun getZoom(): Float {
        return mapView.aMap?.cameraPosition?.zoom.orZero()
    }

    override fun getMinZoom(): Float {
        return mapView.aMap?.minZoomLevel.orZero()
    }

    override fun getMaxZoom(): Float {
        return mapView.aMap?.maxZoomLevel.orZero()
    }

    override fun setZoom(zoom: Float) {
        mapView.aMap?.moveCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    override fun show() {
        mapView.setContinuousChanging(true)
        mapView.btnZoom?.visibility = (View.GONE)
    }

    override fun onZoomEnd() {
        mapView.setContinuousChanging(false)
        mapView.btnZoom?.visibility = (View.VISIBLE)
    }
}
