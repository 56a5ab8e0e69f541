/*
 * Decides whether a marker click is consumed. Returning false lets AMap run its default marker
 * handling.
 */
package com.pelbevik.common.map.view;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.pelbevik.common.map.interfaces.MarkerFilter;

class MarkerClickListener implements AMap.OnMarkerClickListener {
	final BaseMapView mapView;

	MarkerClickListener(BaseMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if(mapView.mapView.isInterceptSingleTap()) {
			return true;
		}
		// A per-marker filter decides first. Without one, a marker with an attached object is not
		// consumed, and any other marker is consumed only when both its title and snippet are
		// empty.
		MarkerFilter markerFilter = mapView.getMarkerCallback(marker);
		if (markerFilter != null) {
			return markerFilter.shouldHandleMarker(marker);
		} else
			return marker.getObject() != null ? false
					: TextUtils.isEmpty(marker.getTitle())
					&& TextUtils.isEmpty(marker.getSnippet());
	}
}
