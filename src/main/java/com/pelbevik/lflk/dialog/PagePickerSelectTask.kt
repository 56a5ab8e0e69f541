/*
 * Moves the page wheel to a 1-based page number; for example, page 3 selects wheel index 2.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.app.R
import com.pelbevik.lflk.view.picket.WheelPicker

/**
 * 实现描述：页码选择
 */
internal class PagePickerSelectTask(private val dialog: PageSelectDialog, private val position: Int) : Runnable {

    override fun run() {
        dialog.findViewById<WheelPicker>(R.id.wpView).selectedItemPosition = position - 1
    }

}
