/*
 * Posts a MultiPointClickedEvent with this map view and the clicked item to the default EventBus
 * for each non-null item, and returns false for every click.
 */
package com.pelbevik.common.map.view

import com.amap.api.maps.AMap
import com.amap.api.maps.model.MultiPointItem
import org.greenrobot.eventbus.EventBus

internal class MultiPointClickListener2(private val mapView: PelbevikMapView):AMap.OnMultiPointClickListener {
    override fun onPointClick(item: MultiPointItem?): Boolean {
        item?.run {
            EventBus.getDefault().post(PelbevikMapView.MultiPointClickedEvent(mapView,this))
        }
        return false
    }
}
