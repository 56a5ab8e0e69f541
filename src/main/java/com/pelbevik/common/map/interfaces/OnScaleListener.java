/*
 * Callback interface receiving two float values through onScale.
 */
package com.pelbevik.common.map.interfaces;

public interface OnScaleListener {
    public void onScale(float sx, float sy);
}
