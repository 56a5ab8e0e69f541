/*
 * Applies the device display dialog's choice to the drawer's hide checkbox, then updates the
 * filter button, clears markers for the current zoom and refreshes the markers, in that order.
 */
package com.pelbevik.lflk.activity

import android.widget.CheckedTextView
import com.pelbevik.app.R
import com.pelbevik.lflk.dialog.DeviceDisplayDialog

class DeviceHideCallback(
    private val owner: MapDrawerMenuListener
) : DeviceDisplayDialog.DeviceDisplayListener {

    override fun onDisplayChanged(isHide: Boolean) {
        // MarkerRefreshTask reads this same view and adds role type 3 only while it is unchecked.
        val ctvHide = owner.activity.findViewById<CheckedTextView>(R.id.ctvDeviceHide)
        // The dialog reports "show devices"; the hide mark is its inverse.
        ctvHide.isChecked = !isHide
        owner.activity.updateFilterButton()
        owner.activity.removeMarkersByZoom()
        owner.activity.refreshMarkers()
    }
}
