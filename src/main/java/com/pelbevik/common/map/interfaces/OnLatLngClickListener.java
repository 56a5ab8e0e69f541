/*
 * Callback interface whose one method receives a clicked LatLng.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;

public interface OnLatLngClickListener {
    public void onMapClick(LatLng latLng);
}
