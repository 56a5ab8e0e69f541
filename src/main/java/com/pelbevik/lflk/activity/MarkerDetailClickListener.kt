/*
 * On any marker click, shows a bottom detail dialog through XPopup for the stored markerId, not
 * for the marker passed in, and returns true.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.Marker
import com.pelbevik.common.map.interfaces.MarkerFilter
import com.pelbevik.lflk.dialog.BottomMarkerDetailDialog
import com.lxj.xpopup.XPopup

internal class MarkerDetailClickListener(
    val markerId: Long,
    val activity: MapActivity,
    val marker: Marker
) : MarkerFilter {
    override fun shouldHandleMarker(marker: Marker?): Boolean {
        XPopup.Builder(activity).asCustom(BottomMarkerDetailDialog(activity, markerId)).show()
        return true
    }

}
