/*
 * Handles a tap on a cluster marker by passing the marker's collection to the layer's
 * onClusterRemoved.
 */
package com.pelbevik.common.map.cluster

import com.pelbevik.common.map.interfaces.IndexedPosition
import com.amap.api.maps.model.Marker
import com.pelbevik.common.map.interfaces.MarkerFilter

/**
 * 真点标记的点击回调
 */

internal class MarkerClickListener<E : IndexedPosition>(private val owner: ClickableMarker<E>) : MarkerFilter {

    override fun shouldHandleMarker(marker: Marker?): Boolean {

        // 交给图层处理该真点
        owner.owner.onClusterRemoved(owner.callback)

        // Returning true claims the event.
        return true// 不要再提供其他事件
    }
}
