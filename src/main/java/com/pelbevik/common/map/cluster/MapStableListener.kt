/*
 * Refreshes a cluster layer's overlays when the map settles, but skips the refresh for tiny moves.
 * Only onMapStable acts; the pinch, pan, scroll and fling hooks are empty.
 */
package com.pelbevik.common.map.cluster

import com.pelbevik.common.map.interfaces.IndexedPosition
import com.amap.api.maps.model.LatLng
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.map.interfaces.MapGestureListener
import com.pelbevik.common.util.DensityUtil

/**
 * 地图稳定后的回调，主要用于更新标点物的绘制
 */
internal class MapStableListener<E : IndexedPosition>(private val owner: ClusterLayer<E>) : MapGestureListener {

    /**
     * 最后一次中心点
     */
    private var lastCenter: LatLng? = null

    /**
     * 地图静止稳定后，刷新覆盖物
     */
    override fun onMapStable() {

        val mapCenter = owner.mapView.centerGpsPoint
        //地图稳定移动到该点的坐标与上一次稳定生成覆盖物的坐标
        val lastCenter = lastCenter
        if (lastCenter != null) {
            val distance = GeoUtils.distance(lastCenter, mapCenter)
            // The threshold is 5 dp in pixels times the map's scale per pixel. For example, 10 px
            // at a scale of 2 gives a threshold of 20 distance units.
            if (distance > owner.mapView.scalePerPixel * DensityUtil.dpToPx(5F)) {
                // 移动超过5个像素才刷新，用于防抖
                owner.updateOverlays()
            }
        } else {
            // The first stable event always refreshes, because there is no earlier centre to
            // compare with.
            owner.updateOverlays()
        }
        // 记录最后的位置
        this.lastCenter = mapCenter
    }

    override fun onPinch(xVelocity: Float, yVelocity: Float) {}

    override fun onPan(xVelocity: Float, yVelocity: Float) {}

    override fun onScroll(xVelocity: Float, yVelocity: Float) {}

    override fun onFling(xVelocity: Float, yVelocity: Float) {}

}
