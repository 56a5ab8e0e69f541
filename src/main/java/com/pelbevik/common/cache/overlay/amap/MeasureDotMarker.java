/*
 * Dot layer for a DistanceMeasure path. Every point is drawn with the same dot icon at 10 dp, with
 * no title or snippet, and clicking a dot does nothing.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.pelbevik.common.R;
import com.pelbevik.common.map.multipoint.ItemOverlay;
import com.pelbevik.common.map.interfaces.PositionedLatLng;
import com.pelbevik.common.map.model.MarkerIconInfo;
import com.pelbevik.common.util.DensityUtil;

class MeasureDotMarker extends ItemOverlay<PositionedLatLng> {

    final DistanceMeasure owner;

    /**
     * The anchors go straight to ItemOverlay. DistanceMeasure passes 0.5, 0.5, so each dot is
     * centred on its point.
     */
    MeasureDotMarker(DistanceMeasure owner, float anchor_x, float anchor_y) {
        super(anchor_x, anchor_y);
        this.owner = owner;
    }

    @Override
    protected void onItemClick(PositionedLatLng item) {
    }

    @Override
    protected MarkerIconInfo getIcon(PositionedLatLng item) {
        return new MarkerIconInfo(R.mipmap.icon_dotmartker_draw,(int)DensityUtil.dpToPx(10),0);
    }

    @Override
    protected String getTitle(PositionedLatLng item) {
        return null;
    }

    @Override
    protected String getSnippet(PositionedLatLng item) {
        return null;
    }
}
