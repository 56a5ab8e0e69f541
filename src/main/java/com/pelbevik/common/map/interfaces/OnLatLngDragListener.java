/*
 * Callback interface whose one method receives a LatLng on drag.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;

public interface OnLatLngDragListener {
    public void onMapDrag(LatLng latLng);
}
