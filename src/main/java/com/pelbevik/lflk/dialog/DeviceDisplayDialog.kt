/*
 * Dialog with one checkbox that toggles whether devices are shown. onCreate fills the template
 * with its layout, title and OK/cancel labels, and pre-checks the box from showDevice. It then
 * registers DeviceDisplayButtonListener, which reports the box's state through listener only when
 * OK is pressed.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import com.pelbevik.app.R
import com.pelbevik.common.dialog.TemplateDialog

/**
 * 实现描述：设备显示弹窗
 */
class DeviceDisplayDialog(context: Context, private val showDevice: Boolean, val listener: DeviceDisplayListener) : TemplateDialog(context) {

    /**
     * Receives the checkbox state chosen when the user confirms.
     */
    interface DeviceDisplayListener {
        fun onDisplayChanged(show: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentLayout(R.layout.dialog_device_display)
        setTitle(R.string.device_display)
        val cbShowDevice = findViewById<CheckBox>(R.id.cbShowDevice)
        // This runs after addContentLayout, so the checkbox already exists in the dialog.
        cbShowDevice.isChecked = showDevice
        setOkCancelText(context.resources.getString(R.string.dialog_btn_ok),
                context.resources.getString(R.string.dialog_btn_cancel))
        setCallback(DeviceDisplayButtonListener(this))
    }
}
