/*
 * Runs on the UI thread after the fade. It reports the end of zooming to the listener. It then
 * shows a toast if the last touch lay beyond upperBound at minZoom, or beyond lowerBound at
 * maxZoom.
 */
package com.pelbevik.common.map.view

import android.widget.Toast

internal class ZoomToastRunnable(private val zoomAnimator:ZoomAnimationRunnable):Runnable {
    override fun run() {
        val zoomView = zoomAnimator.zoomView
        zoomView.zoomListener?.onZoomEnd()
        if (zoomView.touchY > zoomView.upperBound && zoomView.zoom == zoomView.minZoom) {
            Toast.makeText(zoomView.context, "已是最小层级", Toast.LENGTH_SHORT).show()
        } else if (zoomView.touchY < zoomView.lowerBound && zoomView.zoom == zoomView.maxZoom) {
            Toast.makeText(zoomView.context, "已是最大层级", Toast.LENGTH_SHORT).show()
        }
    }
}
