/*
 * Base for map overlays. attach stores the BaseMapView and then calls onMapReady at once if the
 * map is ready, or later through a one-shot MapLoadedListener. Overlays sort by ascending zIndex.
 */
package com.pelbevik.common.map.interfaces;

import com.pelbevik.common.map.view.BaseMapView;

/**
 * 类功能：
 *      地图上各覆盖物的基类
 */
public abstract class MapOverlay implements Comparable {
    public BaseMapView mapView;

    public void attach(BaseMapView mapView) {
        this.mapView = mapView;
        if (!mapView.isMapReady()) {
            mapView.addOnMapLoadedListener(new MapLoadedListener(this, mapView) );
        } else {
            onMapReady();
        }
    }

    protected abstract void onMapReady();

    /*按zIndex排序*/
    @Override
    public int compareTo(Object obj) {
        // Subtracts the z indexes, e.g. 3 against 5 gives -2, so lower indexes sort first; any
        // other type of argument fails the cast.
        return getZIndex() - ((MapOverlay)obj).getZIndex();
    }

    public abstract int getZIndex();
    public abstract MapOverlay setZIndex(int zIndex);

    /**
     * 设置当前是否可见
     * @param newVisible 是否可见
     * @return MapOverlay 当前对象
     *
     * */
    public abstract MapOverlay setVisible(boolean newVisible);

    /**
     * 从地图上移除
     */
    public abstract void remove();
}
