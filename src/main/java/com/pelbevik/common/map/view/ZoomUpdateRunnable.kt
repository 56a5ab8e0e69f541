/*
 * Sends the view's zoom to its listener, reading the value when run rather than when queued.
 */
package com.pelbevik.common.map.view

internal class ZoomUpdateRunnable(private val dispatcher:ZoomCtrlPoster):Runnable {
    override fun run() {
        dispatcher.view.zoomListener?.setZoom(dispatcher.view.zoom)
    }
}
