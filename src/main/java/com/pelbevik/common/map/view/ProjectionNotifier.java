/*
 * Reports the point where the last touch was lifted, converted to a map coordinate, to every
 * registered drag listener. This happens only if no touch-down came after createdAt, so a notifier
 * queued for an earlier gesture does nothing once a newer one begins. Listeners are called while
 * holding the touchListeners lock.
 */
package com.pelbevik.common.map.view;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.interfaces.OnLatLngDragListener;

/**
 * 将触摸点转换为地图上的经纬度点并通知监听者
 */
class ProjectionNotifier implements Runnable {

	final MyMapView view;
	final long createdAt;

	ProjectionNotifier(MyMapView view, long createdAt) {
		this.view = view;
		this.createdAt = createdAt;
	}

	@Override
	public void run() {
		if (view.downTime <= createdAt) {
			Point p = new Point((int) view.upX, (int) view.upY);
			LatLng lat = view.getMap().getProjection().fromScreenLocation(p);
			// 告诉监听者触摸事件响应起来了
			synchronized (view.touchListeners) {
				for (int i = 0; i < view.touchListeners.size(); i++) {
					view.touchListeners.get(i).onMapDrag(lat);
				}
			}
		}
	}

}
