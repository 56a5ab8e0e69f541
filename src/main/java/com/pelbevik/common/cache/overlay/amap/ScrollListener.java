/*
 * On each drag event, resets the owning line's arrow overlay if it exists. AmapLine registers this
 * listener through addTiltChangeCallback.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.pelbevik.common.map.interfaces.OnPanListener;

/**
 * 平移地图时重置折线箭头
 */
class ScrollListener implements OnPanListener {

	final AmapLine owner;

	ScrollListener(AmapLine owner) {
		this.owner = owner;
	}

	@Override
	public void onDrag(float x, float y) {
		if (owner.overlayCallback != null) {
			owner.overlayCallback.reset();
		}
	}
}
