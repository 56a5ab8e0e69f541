package com.pelbevik.lflk.activity

import android.widget.CheckedTextView
import com.pelbevik.app.R
import com.pelbevik.lflk.dialog.DeviceHideDialog

class DeviceHideCallback(
    private val owner: MapDrawerMenuListener
) : DeviceHideDialog.OnDeviceHideListener {

    override fun onDeviceHideChanged(isHide: Boolean) {
        val ctvHide = owner.activity.findViewById<CheckedTextView>(R.id.ctvDeviceHide)
        // The checkbox means devices shown, so it is the inverse of isHide.
        ctvHide.isChecked = !isHide
        // Set before refreshing, since the marker refresh reads this checkbox.
        owner.activity.applyDeviceFilter()
        owner.activity.refreshUi()
        owner.activity.refreshMarkers()
    }
}
