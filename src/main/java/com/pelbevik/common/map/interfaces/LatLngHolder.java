/*
 * Get and set contract for one LatLng held by an object.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.model.LatLng;

public interface LatLngHolder {

    void setLatLng(LatLng latLng);

    LatLng getLatLng();
}
