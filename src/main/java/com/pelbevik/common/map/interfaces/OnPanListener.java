/*
 * Callback interface receiving two float deltas through onDrag.
 */
package com.pelbevik.common.map.interfaces;

public interface OnPanListener {
    public void onDrag(float dx, float dy);
}
