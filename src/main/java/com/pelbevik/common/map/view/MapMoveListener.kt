/*
 * Refreshes the cluster overlay's rotation, if an overlay exists, on every pan drag; the drag
 * coordinates are unused.
 */
package com.pelbevik.common.map.view

import com.pelbevik.common.map.interfaces.OnPanListener

internal class MapMoveListener(private val mapView: PelbevikMapView) :OnPanListener {
    override fun onDrag(latitude: Float, longitude: Float) {
        mapView.clusterOverlay?.updateRotation()
    }
}
