/*
 * Forwards AMap gesture callbacks to the listener lists held by BaseMapView, iterating each list
 * while holding that list's lock. Down, up, scroll, fling and stable events go to
 * mapDrawListeners. Scroll and fling set renderingPaused and onMapStable clears it. Double taps
 * become map points for mapScaleListeners, and single tap and long press are ignored.
 */
package com.pelbevik.common.map.view;

import com.amap.api.maps.model.AMapGestureListener;

/**
 * 手势监听类描述
 */
class GestureListener implements AMapGestureListener {
	final BaseMapView mapView;

	GestureListener(BaseMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onDown(float x, float y) {
		// Down events reach listeners through onPan, and up events through onPinch.
		synchronized (mapView.mapDrawListeners) {
			for (int i = 0; i < mapView.mapDrawListeners.size(); i++) {
				mapView.mapDrawListeners.get(i).onPan(x, y);
			}
		}
	}

	@Override
	public void onUp(float x, float y) {
		synchronized (mapView.mapDrawListeners) {
			for (int i = 0; i < mapView.mapDrawListeners.size(); i++) {
				mapView.mapDrawListeners.get(i).onPinch(x, y);
			}
		}
	}

	@Override
	public void onSingleTap(float x, float y) {}

	@Override
	public void onDoubleTap(float x, float y) {
		// Skipped entirely while single-tap interception is on; otherwise fromScreenPoint converts
		// the screen point once per listener.
		if(mapView.mapView.isInterceptSingleTap()) {
			return;
		}
		synchronized (mapView.mapScaleListeners) {
			for (int i = 0; i < mapView.mapScaleListeners.size(); i++) {
				mapView.mapScaleListeners.get(i).onMapClick(mapView.fromScreenPoint(x, y));
			}
		}
	}

	@Override
	public void onScroll(float x, float y) {
		mapView.renderingPaused = true;
		synchronized (mapView.mapDrawListeners) {
			for (int i = 0; i < mapView.mapDrawListeners.size(); i++) {
				mapView.mapDrawListeners.get(i).onScroll(x, y);
			}
		}
	}

	@Override
	public void onLongPress(float x, float y) {}

	@Override
	public void onFling(float x, float y) {
		mapView.renderingPaused = true;
		synchronized (mapView.mapDrawListeners) {
			for (int i = 0; i < mapView.mapDrawListeners.size(); i++) {
				mapView.mapDrawListeners.get(i).onFling(x, y);
			}
		}
	}

	@Override
	public void onMapStable() {
		mapView.renderingPaused = false;
		synchronized (mapView.mapDrawListeners) {
			for (int i = 0; i < mapView.mapDrawListeners.size(); i++) {
				mapView.mapDrawListeners.get(i).onMapStable();
			}
		}
	}
}
