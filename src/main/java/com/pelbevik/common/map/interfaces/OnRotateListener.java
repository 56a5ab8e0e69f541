/*
 * Callback interface receiving two float values through onRotate.
 */
package com.pelbevik.common.map.interfaces;

public interface OnRotateListener {
    public void onRotate(float dx, float dy);
}
