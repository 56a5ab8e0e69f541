/*
 * Turns the end of each camera movement into per-property change notifications and sets the
 * timestamps that FpsRenderer reads to step the frame rate down. While the camera moves,
 * onCameraChange zeroes the three timestamps. When it finishes, zoom, bearing and tilt are each
 * compared with the previous final position, and each listener group is called with old and new
 * values only when its property changed.
 */
package com.pelbevik.common.map.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * 地图视角发生改变，通知缩放级别、旋转角度和倾斜角度的变化描述
 */
class CameraChangeListener implements AMap.OnCameraChangeListener {
	final BaseMapView mapView;

	CameraChangeListener(BaseMapView mapView) {
		this.mapView = mapView;
	}

	private CameraPosition lastPosition;

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		mapView.lastTapTime = 0;
		mapView.lastMoveTime = 0;
		mapView.lastZoomTime = 0;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// On the first finish lastPosition is null, so all three groups are notified with 0 as the
		// old value.
		if (lastPosition == null || lastPosition.zoom != cameraPosition.zoom) {
			synchronized (mapView.tiltListeners) {
				for (int i = 0; i < mapView.tiltListeners.size(); i++) {
					mapView.tiltListeners.get(i).onRotate(lastPosition == null ? 0 : lastPosition.zoom,
							cameraPosition.zoom);
				}
			}
		}

		if (lastPosition == null || lastPosition.bearing != cameraPosition.bearing) {
			synchronized (mapView.mapStateListeners) {
				for (int i = 0; i < mapView.mapStateListeners.size(); i++) {
					mapView.mapStateListeners.get(i).onDrag(lastPosition == null ? 0 : lastPosition.bearing,
							cameraPosition.bearing);
				}
			}
		}

		if (lastPosition == null || lastPosition.tilt != cameraPosition.tilt) {
			synchronized (mapView.renderListeners) {
				for (int i = 0; i < mapView.renderListeners.size(); i++) {
					mapView.renderListeners.get(i).onScale(lastPosition == null ? 0 : lastPosition.tilt,
							cameraPosition.tilt);
				}
			}
		}

		lastPosition = cameraPosition;
		
		// All three times are set relative to now: lastTapTime is now+1000 ms, lastMoveTime
		// now+4000 ms and lastZoomTime now+9000 ms.
		mapView.lastTapTime = System.currentTimeMillis() + 1000;
		mapView.lastMoveTime = mapView.lastTapTime + 3000;
		mapView.lastZoomTime = mapView.lastMoveTime + 5000;
	}
}
