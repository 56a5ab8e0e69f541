/*
 * LatLngHolder that also exposes an integer position id.
 */
package com.pelbevik.common.map.interfaces;

public interface PositionedLatLng extends LatLngHolder {

    int getPositionId();
}
