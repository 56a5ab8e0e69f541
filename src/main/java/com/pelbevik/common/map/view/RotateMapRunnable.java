/*
 * Runnable that sets the map bearing to a fixed value by moving the camera immediately. Nothing
 * happens when getAMap returns null.
 */
package com.pelbevik.common.map.view;

import com.amap.api.maps.CameraUpdateFactory;

/**
 * 旋转地图角度描述
 */
class RotateMapRunnable implements Runnable {
	final BaseMapView mapView;
	final float bearing;

	RotateMapRunnable(BaseMapView mapView, float bearing) {
		this.mapView = mapView;
		this.bearing = bearing;
	}

	@Override
	public void run() {
		if (mapView.getAMap() != null) {
			mapView.getAMap().moveCamera(CameraUpdateFactory.changeBearing(bearing));
		}
	}
}
