package com.pelbevik.common.map.view;

import com.amap.api.maps.model.LatLng;

/**
 * 移动到某个点并缩放到指定级别描述
 */
class ZoomToPointRunnable implements Runnable {
	/**
	 * Holds the arguments so moveToGpsWithZoom can be called later.
	 */
	final BaseMapView mapView;
	final LatLng point;
	final float zoom;

	ZoomToPointRunnable(BaseMapView mapView, LatLng point, float zoom) {
		this.mapView = mapView;
		this.point = point;
		this.zoom = zoom;
	}

	@Override
	public void run() {
		mapView.moveToGpsWithZoom(point, zoom);
	}
}
