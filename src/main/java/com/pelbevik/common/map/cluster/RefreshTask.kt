/*
 * Runnable that recomputes the layer's clusters first, so the overlay update that follows draws
 * from the fresh cluster list.
 */
package com.pelbevik.common.map.cluster

import com.pelbevik.common.map.interfaces.IndexedPosition

/**
 * 重新设置聚合缓存并刷新覆盖物
 */
internal class RefreshTask<E : IndexedPosition>(private val owner: ClusterLayer<E>) : Runnable {

    override fun run() {

        // 重新设置当前有效的聚合缓存
        owner.clusters = owner.queryClusters()

        // 更新当前有效的覆盖物
        owner.updateOverlays()
    }
}
