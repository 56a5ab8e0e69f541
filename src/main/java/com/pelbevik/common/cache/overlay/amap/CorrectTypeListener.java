/*
 * Forwards a map coordinate-type change to its AmapLine. Only the new type is passed, and
 * setCoordinateType then re-reads the type from the map.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;

/**
 * 地图坐标系变化时重新校正折线
 */
class CorrectTypeListener implements OnCoordinateTypeChangeListener {

	final AmapLine owner;

	CorrectTypeListener(AmapLine owner) {
		this.owner = owner;
	}

	@Override
	public void onCoordinateTypeChanged(CoordinateCorrectType lastType, CoordinateCorrectType correctType) {
		owner.setCoordinateType(correctType);
	}
}
