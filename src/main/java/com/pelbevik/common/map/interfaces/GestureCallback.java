/*
 * Callback interface whose one method receives a LatLng on long click.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;

public interface GestureCallback {
    public void onMapLongClick(LatLng latLng);
}
