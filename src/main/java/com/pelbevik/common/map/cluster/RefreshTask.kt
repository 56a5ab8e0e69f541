package com.pelbevik.common.map.cluster

/**
 * 重新设置聚合缓存并刷新覆盖物
 */
internal class RefreshTask(private val owner: ClusterLayer) : Runnable {

    /**
     * Clusters must be replaced first so the overlay update uses the queried results.
     */
    override fun run() {

        // 重新设置当前有效的聚合缓存
        owner.setClusters(owner.queriedClusters)

        // 更新当前有效的覆盖物
        owner.updateOverlays()
    }
}
