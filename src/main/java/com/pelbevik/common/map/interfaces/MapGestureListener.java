/*
 * Five gesture callbacks; MapStateAdapter implements them and acts only on onMapStable.
 */
package com.pelbevik.common.map.interfaces;

public interface MapGestureListener {
    public void onPan(float dx, float dy);
    public void onPinch(float dangle, float dscale);
    public void onFling(float vx, float vy);
    public void onMapStable();
    public void onScroll(float dx, float dy);
}
