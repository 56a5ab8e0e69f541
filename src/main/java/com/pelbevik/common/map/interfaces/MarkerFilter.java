/*
 * Predicate deciding whether a given AMap Marker should be handled.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.Marker;

public interface MarkerFilter {
    public boolean shouldHandleMarker(Marker marker);
}
