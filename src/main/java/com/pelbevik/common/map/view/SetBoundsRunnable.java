/*
 * Captures four bounds in left, top, right, bottom order so that zoomToBounds can be called later
 * with the same values.
 */
package com.pelbevik.common.map.view;

/**
 * 设置显示边界描述
 */
class SetBoundsRunnable implements Runnable {
	final BaseMapView mapView;
	final double left, top, right, bottom;

	SetBoundsRunnable(BaseMapView mapView, double left, double top, double right, double bottom) {
		this.mapView = mapView;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void run() {
		mapView.zoomToBounds(left, top, right, bottom);
	}
}
