/*
 * Callback interface whose one method receives a double-clicked LatLng.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;

public interface OnLatLngDoubleClickListener {
    public void onMapDoubleClick(LatLng latLng);
}
