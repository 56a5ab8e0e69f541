/*
 * When the map settles, redraws the line's arrows if the zoom changed. At the same zoom it
 * refreshes them only when the centre moved further than 8 dp on screen. The other gesture
 * callbacks do nothing.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.interfaces.MapGestureListener;
import com.pelbevik.common.util.DensityUtil;

/**
 * 地图稳定后按缩放级别或中心点位移刷新折线箭头
 */
class StableListener implements MapGestureListener {

	final AmapLine owner;

	private int lastZoom;
	private LatLng lastCenter;

	StableListener(AmapLine amapLine) {
		this.owner = amapLine;
		lastZoom = 0;
		lastCenter = null;
	}

	@Override
	public void onMapStable() {
		if (owner.mapView == null || owner.overlayCallback == null) {
			return;
		}
		LatLng curCenter = owner.mapView.getCenterGpsPoint();
		int curZoom = (int) owner.mapView.getZoomLevel();
		if (curZoom != lastZoom) {
			owner.notifyCallback();
		} else {
			// The threshold is the scale per pixel times 8 dp in pixels: with 2 per pixel and 24
			// px it is 48.
			if (lastCenter == null
					|| GeoUtils.distance(lastCenter, curCenter) > owner.mapView.getScalePerPixel() * DensityUtil.dpToPx(8)) {
				owner.overlayCallback.refresh();
			}
		}
		lastZoom = curZoom;
		lastCenter = curCenter;
	}

	@Override
	public void onPan(float x, float y) {

	}

	@Override
	public void onPinch(float x, float y) {
	}

	@Override
	public void onFling(float x, float y) {
	}

	@Override
	public void onScroll(float x, float y) {
	}
}
