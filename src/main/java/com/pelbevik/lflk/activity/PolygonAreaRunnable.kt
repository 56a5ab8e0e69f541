/*
 * A Runnable that, when run, asks the given MapActivity to load its area clusters.
 */
package com.pelbevik.lflk.activity

internal class PolygonAreaRunnable(private val mActivity: MapActivity) : Runnable {

	override fun run() {
		mActivity.loadAreaClusters()
	}
}
