/*
 * Adds each dragged-to map point to a DistanceMeasure as a gps point. It does this only while the
 * DistanceMeasure is enabled and has both a polyline and a map view.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.interfaces.OnLatLngDragListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;

/**
 * 将拖动到的点转为GPS坐标后加入测距
 */
class MapClickListener implements OnLatLngDragListener {

	final DistanceMeasure owner;

	MapClickListener(DistanceMeasure owner) {
		this.owner = owner;
	}

	@Override
	public void onMapDrag(LatLng ll) {
		if (owner.enabled && owner.polyline != null && owner.mapView != null) {
			// The source type for the conversion comes from the map, which is queried with the
			// point and the map's overall type.
			CoordinateCorrectType correctType = owner.mapView.getCorrectedGps(ll,
					owner.mapView.getCorrectedGps(null, null));
			LatLng convert = GeoUtils.convertCoordinate(ll, correctType, CoordinateCorrectType.gps);
			owner.addPoint(convert);
		}
	}
}
