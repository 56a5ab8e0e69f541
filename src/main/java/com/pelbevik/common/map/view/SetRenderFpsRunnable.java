/*
 * Captures a render rate so that setRenderFpsAnyValueIn can be called with it later.
 */
package com.pelbevik.common.map.view;

/**
 * 设置地图刷新频率描述
 */
class SetRenderFpsRunnable implements Runnable {
	final BaseMapView mapView;
	final int renderFps;

	SetRenderFpsRunnable(BaseMapView mapView, int renderFps) {
		this.mapView = mapView;
		this.renderFps = renderFps;
	}

	@Override
	public void run() {
		mapView.setRenderFpsAnyValueIn(renderFps);
	}
}
