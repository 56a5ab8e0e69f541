/*
 * Handles the device display dialog's buttons. Cancel only dismisses. OK reads the cbShowDevice
 * checkbox, passes its state to the dialog's listener, then dismisses.
 */
package com.pelbevik.lflk.dialog

import android.widget.CheckBox
import com.pelbevik.app.R
import com.pelbevik.common.callback.DialogCallback

/**
 * 实现描述：设备显示弹窗的按钮监听类
 */
class DeviceDisplayButtonListener (private val dialog: DeviceDisplayDialog) : DialogCallback{
    override fun cancel() {
        dialog.dismiss()
    }

    override fun ok() {
        dialog.listener.onDisplayChanged(dialog.findViewById<CheckBox>(R.id.cbShowDevice).isChecked)
        dialog.dismiss()
    }
}
