/*
 * On each rotate callback, picks a cache selection by zoom level and then calls the layer's
 * onMapReady.
 */
package com.pelbevik.common.map.cluster

import com.pelbevik.common.map.interfaces.IndexedPosition
import com.pelbevik.common.map.interfaces.OnRotateListener

/**
 * 地图缩放层级变化后的回调
 */
internal class MapZoomListener<E : IndexedPosition>(private val owner: ClusterLayer<E>) : OnRotateListener {


    override fun onRotate(bearing: Float, zoom: Float) {

        // 根据缩放层级判断是使用聚合模式还是普通模式
        if (owner.mapView != null) {
            // For example, with max zoom 20, zoom 19.5 selects markerHeight while exactly 19
            // selects markerWidth.
            if (zoom > owner.mapView.maxZoomLevel - 1) {
                // 临近最大放大程度，则需要使用单点绘制
                owner.cache.select(ClusterLayer.markerHeight)
            } else {
                // 使用聚合设置
                owner.cache.select(ClusterLayer.markerWidth)
            }
        }

        owner.onMapReady()

    }
}
