/*
 * Runnable that asks the map view's tile layer, when one is set, to schedule a refresh.
 */
package com.pelbevik.common.map.view;

import com.pelbevik.common.map.interfaces.TileLayer;

class InvokeMapLoadedRunnable implements Runnable {
	final BaseMapView mapView;

	InvokeMapLoadedRunnable(BaseMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void run() {
		// Reads the field once into a local so the null check and the call use the same reference.
		TileLayer tileOverlayLoader = mapView.tileOverlayLoader;
		if (tileOverlayLoader != null) {
			tileOverlayLoader.scheduleRefresh();
		}
	}
}
