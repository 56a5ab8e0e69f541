package com.pelbevik.common.map.view;

import com.amap.api.maps.model.LatLng;

/**
 * 设置地图中心点的描述
 */
class CenterOnPointRunnable implements Runnable {
	/**
	 * Holds the point so moveToGps can be called later.
	 */
	final BaseMapView mapView;
	final LatLng point;

	CenterOnPointRunnable(BaseMapView mapView, LatLng point) {
		this.mapView = mapView;
		this.point = point;
	}

	@Override
	public void run() {
		mapView.moveToGps(point);
	}
}
