/*
 * Extends PositionedLatLng with a long index read through getIndex.
 */
package com.pelbevik.common.map.interfaces;

public interface IndexedPosition extends PositionedLatLng {

    long getIndex();
}
