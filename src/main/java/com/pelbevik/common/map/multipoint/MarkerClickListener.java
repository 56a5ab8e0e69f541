package com.pelbevik.common.map.multipoint;

import com.amap.api.maps.model.Marker;
import com.pelbevik.common.map.interfaces.MarkerFilter;

// 项目点击事件
class MarkerClickListener implements MarkerFilter {
    final PageMarker    owner;

    MarkerClickListener(PageMarker owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldHandleMarker(Marker marker) {
        // Any marker passed in reports the owner's item; returning true marks the click as
        // handled. While the overlay is not clickable the click is left to the map.
        if (!owner.overlay.clickable) {
            return false;
        }
        owner.overlay.onItemClick(owner.item);
        return true;
    }
}
