/*
 * A Runnable that, when run, posts a zoom update onto the view's UI thread queue.
 */
package com.pelbevik.common.map.view

internal class ZoomCtrlPoster(val view: ZoomCtrlView) : Runnable {
    override fun run() {
        view.post(ZoomUpdateRunnable(this@ZoomCtrlPoster))
    }
}
