/*
 * Runnable that calls the layer's refresh; scheduleRefresh passes it to Tasks.execute.
 */
package com.pelbevik.common.map.interfaces;

/**
 * 类功能：
 *      地图刷新任务
 */

class RefreshTask implements Runnable {
    final TileLayer tileList;

    RefreshTask(TileLayer tileList) {
        this.tileList = tileList;
    }

    @Override
    public void run() {
        tileList.refresh();
    }
}
