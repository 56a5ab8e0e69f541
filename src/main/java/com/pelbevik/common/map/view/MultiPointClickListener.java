/*
 * Forwards clicks on multi-point overlay items to each listener in multiPointClickListeners.
 */
package com.pelbevik.common.map.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MultiPointItem;

/**
 * 多点聚合覆盖物点击时的响应事件描述
 */
class MultiPointClickListener implements AMap.OnMultiPointClickListener {
	final BaseMapView mapView;

	MultiPointClickListener(BaseMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public boolean onPointClick(MultiPointItem pointItem) {
		// Every path returns true, so AMap never applies its own handling to these clicks, even
		// while interception is on.
		if(mapView.mapView.isInterceptSingleTap()) {
			return true;
		}
		synchronized (mapView.multiPointClickListeners) {
			for (int i = 0; i < mapView.multiPointClickListeners.size(); i++) {
				mapView.multiPointClickListeners.get(i).onPointClick(pointItem);
			}
		}
		return true;
	}
}
