/*
 * Names the coordinate system a map source uses and decides which system applies to a given point.
 */
package com.pelbevik.common.map.model;

import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.ChinaRegion;

public enum CoordinateCorrectType {
	gps, gcj, baidu;

	public CoordinateCorrectType correct(@Nullable LatLng coord, @Nullable CoordinateCorrectType coordType, boolean is4Google) {
		return correctCoordinate(coord, coordType, is4Google, this);
	}

	/**
	 * The type changes only for a Google-hosted source with a non-null point. If ChinaRegion
	 * reports that point outside China the result is gps; otherwise the given type comes back
	 * unchanged.
	 */
	public static CoordinateCorrectType correctCoordinate(@Nullable LatLng coord, @Nullable CoordinateCorrectType coordType, boolean is4Google, CoordinateCorrectType coordinateCorrectType) {
		if (coord != null && is4Google) {
			if (!ChinaRegion.isInChina(coord.latitude, coord.longitude, coordType))
				coordinateCorrectType = gps;
		}
		return coordinateCorrectType;
	}
}
