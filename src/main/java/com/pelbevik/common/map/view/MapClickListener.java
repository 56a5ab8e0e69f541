/*
 * Handles map clicks by converting the clicked point and passing it to each listener in
 * cameraStatusListeners through onMapDoubleClick. Clicks are ignored while single-tap interception
 * is on.
 */
package com.pelbevik.common.map.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.model.CoordinateCorrectType;

/**
 * 用来处理点击地图事件描述
 */
class MapClickListener implements AMap.OnMapClickListener {
	final BaseMapView mapView;

	MapClickListener(BaseMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onMapClick(LatLng srcPoint) {
		if(mapView.mapView.isInterceptSingleTap()) {
			return;
		}
		// 校准后得到的地图上的GPS点
		LatLng correctPoint = GeoUtils.convertCoordinate(srcPoint,
				mapView.getCorrectedGps(srcPoint, mapView.getCorrectedGps((LatLng) null, (CoordinateCorrectType) null)),
				CoordinateCorrectType.gps);

		synchronized (mapView.cameraStatusListeners) {
			for (int i = 0; i < mapView.cameraStatusListeners.size(); i++) {
				mapView.cameraStatusListeners.get(i).onMapDoubleClick(correctPoint);
			}
		}
	}
}
