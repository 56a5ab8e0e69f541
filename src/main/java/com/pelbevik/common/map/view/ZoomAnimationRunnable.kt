/*
 * Runs off the UI thread to fade the zoom slider. It redraws every 10 ms, lowering animProgress by
 * animSpeed until it is no longer positive (20 steps from 100 at speed 5). It then ends dragging
 * and posts ZoomToastRunnable to the view.
 */
package com.pelbevik.common.map.view

internal class ZoomAnimationRunnable(val zoomView:ZoomCtrlView):Runnable{
    override fun run() {
        while (zoomView.animProgress > 0) {
            zoomView.postInvalidate()
            try {
                Thread.sleep(10)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            zoomView.animProgress -= zoomView.animSpeed
        }
        zoomView.dragging = false
        zoomView.postInvalidate()
        zoomView.post(ZoomToastRunnable(this))
    }
}
