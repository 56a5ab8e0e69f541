/*
 * Gesture listener that TileLayer registers on its map. Pan, pinch, fling and scroll are ignored,
 * and only onMapStable schedules a tile refresh, so tiles are recomputed once the map settles
 * rather than on every gesture step.
 */
package com.pelbevik.common.map.interfaces;

/**
 * 类功能：地图事件监听类
 */

class MapStateAdapter implements MapGestureListener {
    final TileLayer tileList;

    MapStateAdapter(TileLayer tileList) {
        this.tileList = tileList;
    }

    @Override
    public void onPan(float dx, float dy) {}

    @Override
    public void onPinch(float screenX, float screenY) {}

    @Override
    public void onFling(float velocityX, float velocityY) {}

    @Override
    public void onMapStable() {
        tileList.scheduleRefresh();
    }

    @Override
    public void onScroll(float disX, float disY) {}
}
