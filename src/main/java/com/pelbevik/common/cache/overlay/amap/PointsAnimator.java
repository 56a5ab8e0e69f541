/*
 * Reveals an AmapLine's points in growing prefixes, pausing 60 ms between steps and reporting
 * progress. It stops early if the owner's point count changes.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 逐段显示折线点的动画
 */
class PointsAnimator implements Runnable {

	final AmapLine owner;
	final int pointCount;
	final AmapLine.ProgressCallback callback;

	PointsAnimator(AmapLine owner, int pointCount, AmapLine.ProgressCallback callback) {
		this.owner = owner;
		this.pointCount = pointCount;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The step is pointCount / 50 rounded up: 120 points give 3, so there are 40 steps of 3,
		// 6, … 120.
		int per = pointCount / 50 + (pointCount % 50 > 0 ? 1 : 0);
		int count = 0;
		List<LatLng> listLatLng = owner.buildPoints();
		if (listLatLng != null && listLatLng.size() > 1) {
			while (pointCount == owner.getPointCount() && count < pointCount) {
				count += per;
				if (count > pointCount) {
					count = pointCount;
				}
				try {
					owner.polyline.setPoints(listLatLng.subList(0, count));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null && count != pointCount) {
					callback.onProgress(count - 1, pointCount - 1);
				}
				try {
					Thread.sleep(60);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The final progress call always happens, even when fewer than two points were built.
		if (callback != null) {
			callback.onProgress(pointCount - 1, pointCount - 1);
		}
	}
}
