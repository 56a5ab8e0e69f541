/*
 * Refreshes the map markers when a zoom change crosses into a different zoom band. The band is an
 * index taken from the activity's level checks: seven bands when markers are aggregated and three
 * otherwise. The last band is kept between calls.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.map.interfaces.OnRotateListener
import com.pelbevik.common.util.LogUtil

class MapZoomChangeListener constructor(private val activity: MapActivity) : OnRotateListener {

    /**
     * Stays null until the first callback, so the first real zoom change always refreshes.
     */
    private var lastZoomLevel: Int? = null

    override fun onRotate(preZoom: Float, thisZoom: Float) {
        LogUtil.debug("preZoom : $preZoom ,thisZoom：$thisZoom ")
        // The checks run in order and the first match wins, so a zoom at which both isMaxZoomLevel
        // and isMidZoomLevel hold falls in band 0.
        val zoomLevel = if (activity.isAggregate) {// 在要聚合的
            when {
                activity.isMaxZoomLevel() -> 0
                activity.isMidZoomLevel() -> 1
                activity.isHighZoomLevel() -> 2
                activity.isUpperMidZoomLevel() -> 3
                activity.isLowerMidZoomLevel() -> 4
                activity.isFarZoomLevel() -> 5
                else -> 6
            }
        } else {// 不聚合的
            when {
                activity.isMaxZoomLevel() -> 0
                activity.isMidZoomLevel() -> 1
                else -> 2
            }
        }
        // 如果缩放层级发生改变则重新刷新
        if (preZoom != thisZoom && lastZoomLevel != zoomLevel) {
            activity.refreshMarkers()
        }
        // 保存最后一次缩放等级
        lastZoomLevel = zoomLevel
    }
}
