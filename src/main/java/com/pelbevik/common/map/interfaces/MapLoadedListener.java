/*
 * One-shot load callback: once the map has loaded it calls the overlay's onMapReady, then
 * unregisters itself so later loads do not call it again.
 */
package com.pelbevik.common.map.interfaces;

import com.amap.api.maps.AMap;
import com.pelbevik.common.map.view.BaseMapView;

/**
 * 类功能：
 *      地图加载完成回调监听
 */
class MapLoadedListener implements AMap.OnMapLoadedListener {
    final MapOverlay overlay;
    final BaseMapView mapView;
    MapLoadedListener(MapOverlay overlay, BaseMapView mapView) {
        this.overlay = overlay;
        this.mapView = mapView;
    }
    @Override
    public void onMapLoaded() {
        overlay.onMapReady();
        mapView.removeOnMapLoadedListener(this);
    }
}
